/*
 * Default implementation of every banner, interstitial, rewarded and native operation with empty
 * bodies, so a subclass overrides only the kinds it serves and inherits no-ops for the rest. Every
 * readiness query returns false here, so an ad kind without an override always reports not ready
 * and its show calls do nothing. Subclasses here call super first in each override; that is
 * harmless now, but any logic later put into these bodies would then run on every call.
 */
package com.lantavan.impl.adapter;

import android.app.Activity;

import com.lantavan.impl.listener.MsBannerListener;
import com.lantavan.impl.listener.MsInterstitialListener;
import com.lantavan.impl.listener.MsNativeListener;
import com.lantavan.impl.listener.MsRewardListener;

/**
 * Base class of the ad adapters. The bodies do nothing; each adapter overrides what it serves,
 * calls super and goes on.
 */
public class ADAdapterImpl {

    public ADAdapterImpl() {
    }

    public void init(Activity activity) {
    }

    public void initBanner(String adKey) {
    }

    /**
     * MsADAdapter's banner setup reaches this overload with its x offset as the left margin and y
     * as the top margin, passing zero for the bottom and right margins.
     */
    public void initBanner(String adKey, int gravity, int marginTop, int marginBottom, int marginLeft, int marginRight) {
    }

    public void loadBanner() {
    }

    public boolean isBannerReady() {
        return false;
    }

    public void showBanner() {
    }

    public void hideBanner() {
    }

    public void destoryBanner() {
    }

    public void setBannerListener(MsBannerListener listener) {
    }

    public void initInterstitial(String unitId) {
    }

    public void loadInterstitial(String unitId) {
    }

    public boolean isInterstitialReady(String unitId) {
        return false;
    }

    public void showInterstitial(String unitId) {
    }

    public void destoryInterstitial(String unitId) {
    }

    public void setInterstitialListener(MsInterstitialListener listener) {
    }

    public void initReward(String unitId) {
    }

    public void loadReward(String unitId) {
    }

    public boolean isRewardReady(String unitId) {
        return false;
    }

    public void showReward(String unitId) {
    }

    public void destoryReward(String unitId) {
    }

    public void setRewardListener(MsRewardListener listener) {
    }

    /**
     * The plain and template native loads take the same eleven parameters, and the listener comes
     * with each load instead of through a setter as for the other kinds.
     */
    public void loadNative(String nativeId, String title, int nativeLayout, int logoLayout, double radio, boolean wifi,
                           int width, int height, int flag, int count, MsNativeListener listener) {
    }

    public void loadTemplateNative(String nativeId, String title, int nativeLayout, int logoLayout, double radio, boolean wifi,
                                   int width, int height, int flag, int count, MsNativeListener listener) {
    }

    public void showNative(String adKey) {
    }

    public void showTemplateNative(String adKey) {
    }

    public boolean isNativeReady(String adKey) {
        return false;
    }

    public boolean isNativeTemplateReady(String adKey) {
        return false;
    }

    public void destoryNative(String adKey) {
    }

    public void destoryTemplateNative(String adKey) {
    }
}
