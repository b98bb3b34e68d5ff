/*
 * Facade that owns one banner, interstitial, rewarded and native adapter and forwards each call,
 * unchanged, to the matching one. init must run first: it creates all four adapters, and any other
 * method called before it throws NullPointerException on a null field. closeInterstitial does the
 * same as destoryInterstitial. Listeners set here are stored by the adapters and reach the game
 * through their callbacks.
 */
package com.lantavan.ms;

import android.app.Activity;

import com.lantavan.impl.listener.MsBannerListener;
import com.lantavan.impl.listener.MsInterstitialListener;
import com.lantavan.impl.listener.MsNativeBannerListener;
import com.lantavan.impl.listener.MsNativeListener;
import com.lantavan.impl.listener.MsRewardListener;
import com.lantavan.ms.adapter.BannerADAdapter;
import com.lantavan.ms.adapter.IntersADAdapter;
import com.lantavan.ms.adapter.NativeADAdapter;
import com.lantavan.ms.adapter.RewardADAdapter;
import com.lantavan.utils.MLog;

/**
 * The adapter AdManager loads by name (Comman.MADAPTER_CLASS) and calls through getDeclaredMethod,
 * so every method is declared here with AdManager's exact parameter types. Each call is handed to
 * one Xiaomi adapter per kind; the native-banner calls drive the same Xiaomi banner.
 */
public class MsADAdapter {
    public static final String TAG = "MsADAdapter";
    /**
     * The four fields are assigned only in init, so a second init replaces all of them with fresh
     * adapters, which hold no listener until the setters run again.
     */
    private BannerADAdapter bannerADAdapter;
    private IntersADAdapter intersADAdapter;
    private RewardADAdapter rewardADAdapter;
    private NativeADAdapter nativeADAdapter;

    public void init(Activity activity) {
        // All four adapters get the same activity, which they later use for views, ad requests and
        // event contexts.
        MLog.tlog(TAG, "infor init activity:" + activity);
        bannerADAdapter = new BannerADAdapter();
        bannerADAdapter.init(activity);
        intersADAdapter = new IntersADAdapter();
        intersADAdapter.init(activity);
        rewardADAdapter = new RewardADAdapter();
        rewardADAdapter.init(activity);
        nativeADAdapter = new NativeADAdapter();
        nativeADAdapter.init(activity);
    }

    // banner: x and y are the left and top margins; width and height are not used by this banner
    public void initBanner(String adKey, int x, int y, int width, int height, int gravity) {
        // Trace: x=20, y=50, gravity=BOTTOM becomes gravity BOTTOM, top margin 50, bottom 0, left
        // 20 and right 0.
        bannerADAdapter.initBanner(adKey, gravity, y, 0, x, 0);
    }

    public void loadBanner() {
        bannerADAdapter.loadBanner();
    }

    public boolean isBannerReady() {
        return bannerADAdapter.isBannerReady();
    }

    public void showBanner() {
        bannerADAdapter.showBanner();
    }

    public void hideBanner() {
        bannerADAdapter.hideBanner();
    }

    public void destoryBanner() {
        bannerADAdapter.destoryBanner();
    }

    public void setBannerListener(MsBannerListener listener) {
        bannerADAdapter.setBannerListener(listener);
    }

    /**
     * Java picks the overload from the argument's static type. Both overloads end in the same
     * banner setter, so a native-banner listener replaces any plain banner listener.
     */
    public void setBannerListener(MsNativeBannerListener listener) {
        bannerADAdapter.setBannerListener(listener);
    }

    // native banner: on this channel the same Xiaomi banner
    public void initNativeBanner(String adKey, int size, int errSpace, int pos, int x, int y, int width, int height, int gravity) {
        // size, errSpace and pos are dropped; only the key, the position and the gravity reach the
        // plain banner setup.
        initBanner(adKey, x, y, width, height, gravity);
    }

    public void setNativeBannerListener(MsNativeBannerListener listener) {
        bannerADAdapter.setBannerListener(listener);
    }

    public void loadNativeBanner() {
        loadBanner();
    }

    public void showNativeBanner() {
        showBanner();
    }

    public boolean isNativeBannerReady() {
        return isBannerReady();
    }

    public void destoryNativeBanner() {
        destoryBanner();
    }

    public void hideNativeBanner() {
        hideBanner();
    }

    // reward
    public void initReward(String adKey) {
        // Order matters here: RewardADAdapter calls the listener's initSuccess inside this call,
        // so setRewardListener has to come before it.
        rewardADAdapter.initReward(adKey);
    }

    public void loadReward(String adKey) {
        rewardADAdapter.loadReward(adKey);
    }

    public void showReward(String adKey) {
        rewardADAdapter.showReward(adKey);
    }

    /**
     * Readiness is the rewarded adapter's flag. It turns false when a load or a show starts and
     * turns true only after a new fill.
     */
    public boolean isRewardReady(String adKey) {
        return rewardADAdapter.isRewardReady(adKey);
    }

    public void destoryReward(String adKey) {
        rewardADAdapter.destoryReward(adKey);
    }

    public void setRewardListener(MsRewardListener listener) {
        rewardADAdapter.setRewardListener(listener);
    }

    // interstitial
    public void initInterstitial(String adKey) {
        intersADAdapter.initInterstitial(adKey);
    }

    public void loadInterstitial(String adKey) {
        intersADAdapter.loadInterstitial(adKey);
    }

    public boolean isInterstitialReady(String adKey) {
        return intersADAdapter.isInterstitialReady(adKey);
    }

    public void showInterstitial(String adKey) {
        intersADAdapter.showInterstitial(adKey);
    }

    public void destoryInterstitial(String adKey) {
        intersADAdapter.destoryInterstitial(adKey);
    }

    public void closeInterstitial(String adKey) {
        intersADAdapter.destoryInterstitial(adKey);
    }

    public void setInterstitialListener(MsInterstitialListener listener) {
        intersADAdapter.setInterstitialListener(listener);
    }

    // native: plain and template both are the Xiaomi template ad on this channel
    public void loadNative(String nativeId, String title, int nativeLayout, int logoLayout, double radio, boolean wifi,
                           int width, int height, int flag, int count, MsNativeListener listener) {
        // All eleven arguments are passed on, but NativeADAdapter uses only the id, the width, the
        // height and the listener.
        nativeADAdapter.loadNative(nativeId, title, nativeLayout, logoLayout, radio, wifi, width, height, flag, count, listener);
    }

    public void loadTemplateNative(String nativeId, String title, int nativeLayout, int logoLayout, double radio, boolean wifi,
                                   int width, int height, int flag, int count, MsNativeListener listener) {
        nativeADAdapter.loadTemplateNative(nativeId, title, nativeLayout, logoLayout, radio, wifi, width, height, flag, count, listener);
    }

    public void showNative(String adKey) {
        nativeADAdapter.showNative(adKey);
    }

    public void showTemplateNative(String adKey) {
        nativeADAdapter.showTemplateNative(adKey);
    }

    public boolean isNativeReady(String adKey) {
        return nativeADAdapter.isNativeReady(adKey);
    }

    public boolean isNativeTemplateReady(String adKey) {
        return nativeADAdapter.isNativeTemplateReady(adKey);
    }

    public void destoryNative(String adKey) {
        nativeADAdapter.destoryNative(adKey);
    }

    public void destoryTemplateNative(String adKey) {
        nativeADAdapter.destoryTemplateNative(adKey);
    }
}
