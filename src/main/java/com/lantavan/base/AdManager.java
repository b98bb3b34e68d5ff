/*
 * Forwards banner, native banner, reward, interstitial and native ad calls to an adapter object
 * that is loaded by class name and driven only through reflection. init reads the settings and
 * decides how native-banner calls are routed on the vivo platform: to the adapter's self-rendered
 * native banner methods, or to its plain banner methods. init then creates the adapter. Later
 * calls look up an adapter method by exact name and parameter types and invoke it, most of them
 * after checking the adapter fields and posting to the Activity's UI thread. Errors are logged and
 * swallowed, and the boolean queries fall back to false.
 */
package com.lantavan.base;

import android.app.Activity;
import android.util.Log;

import com.lantavan.LifeCycleManger;
import com.lantavan.base.setting.MSettings;
import com.lantavan.impl.InitAdapterListener;
import com.lantavan.impl.listener.MsBannerListener;
import com.lantavan.impl.listener.MsInterstitialListener;
import com.lantavan.impl.listener.MsNativeBannerListener;
import com.lantavan.impl.listener.MsNativeListener;
import com.lantavan.impl.listener.MsRewardListener;
import com.lantavan.sdk.common.SwitchManager;
import com.lantavan.sdk.constant.PlatformConstant;
import com.lantavan.utils.MLog;

import java.lang.reflect.Method;

public class AdManager {

    public static final String TAG = "AdManager";

    private Activity mActivity;
    /**
     * Adapter instance made by initAdapter. It is the receiver of every reflective invoke and
     * stays null until initAdapter has constructed it.
     */
    private Object adAdapter;
    /**
     * Class used for every getDeclaredMethod lookup. Only methods declared directly on this class
     * are found, not inherited ones.
     */
    private Class adapterClass;
    /**
     * Read once in the constructor and never updated here. callMethod, callIdMethod,
     * callNativeMethod and isReady refuse to act while it is false, and init skips loading the
     * adapter.
     */
    private boolean sdkIsInit;
    private MSettings mSettings;
    /**
     * Set only by init when the SDK is initialized, otherwise null. The value "3" selects the
     * self-rendered banner, and on the plain-banner path "2" selects the small banner id.
     */
    private String mBannerAdtype;
    // true 使用native拼的banner  false 使用原生banner
    private boolean mBannerUseSelfRender;

    /**
     * Only stores references. No adapter exists until init, or initAdapter, is called.
     */
    public AdManager(Activity activity) {
        this.mActivity = activity;
        this.mSettings = MSettings.getInstance();
        sdkIsInit = mSettings.isSdkInit();
    }

    /**
     * Activity.runOnUiThread runs the task at once when already on the UI thread, otherwise it
     * queues it. Nested posts from a task that is already on the UI thread therefore run
     * synchronously.
     */
    private void runOnUiThread(Runnable runnable) {
        this.mActivity.runOnUiThread(runnable);
    }

    /**
     * The listener's initSuccess is reported even when the SDK is not initialized or the adapter
     * fails to load. Callers cannot learn from it that ads are usable.
     */
    public void init(InitAdapterListener listener) {
        if (sdkIsInit) {
            String platform = mSettings.getPlatform();
            mBannerAdtype = SwitchManager.getBannerAdtype(mActivity.getApplicationContext());

            MLog.i(TAG, "init mBannerAdtype:" + mBannerAdtype + " platform:" + platform);
            // 3 使用native拼的banner 其他使用原生banner
            if ("3".equals(mBannerAdtype)) {
                MLog.i(TAG, "init banner用 native拼的banner");
                mBannerUseSelfRender = true;
            } else {
                mBannerUseSelfRender = false;
                MLog.i(TAG,"init banner用 原生banner");
            }

            // initAdapter runs only when LifeCycleManger.classIsExist returns true for the same
            // class name. Otherwise adapterClass and adAdapter stay null, and every later call
            // logs "adapter not init".
            if (LifeCycleManger.classIsExist("com.lantavan.ms.MsADAdapter")) {
                if (initAdapter("com.lantavan.ms.MsADAdapter")) {
                    MLog.i(TAG, platform + "init success");
                }
            }
        } else {
            MLog.i(TAG, "delay sdk init...");
        }
        listener.initSuccess();
    }

    /**
     * Needs a no-argument constructor on the adapter class and a declared init(Activity) method.
     * Any exception is printed and false is returned, but fields already assigned before the
     * failure keep their values.
     */
    public boolean initAdapter(String adapterName) {
        try {
            this.adapterClass = Class.forName(adapterName);
            // adAdapter is assigned here, before the adapter's init is invoked. If init then
            // throws, adapterIsInit still reports true.
            this.adAdapter = this.adapterClass.newInstance();
            Method m = this.adapterClass.getDeclaredMethod("init", Activity.class);
            m.invoke(this.adAdapter, this.mActivity);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            MLog.e(TAG, "Third Adapter init error");
            return false;
        }
    }

    public boolean adapterIsInit() {
        // Checks only that both fields are set. It does not know whether the adapter's own init
        // succeeded or whether the SDK flag is true.
        return (this.adapterClass != null && this.adAdapter != null);
    }

    // 判断是否是vivo渠道
    // 判断是使用原生Banner（有广告Id） 还是Native模板拼的Banner
    public void initNativeBanner(String adKey, int size, int errSpace, int pos, int x, int y, int width, int height, int gravity) {
        // The routing is decided inside the UI task. On a non-vivo platform, or on vivo with
        // self-render, the nine arguments go to the adapter's initNativeBanner. Otherwise
        // initBanner receives the small or large banner id from the settings, and adKey, size,
        // errSpace and pos are dropped.
        runOnUiThread(() -> {
            // When the adapter is missing, nothing is logged and the banner is silently not
            // created.
            if (this.adapterIsInit()) {
                try {
                    String platform = mSettings.getPlatform();
                    MLog.i(TAG,"initNativeBanner:" + mBannerAdtype + " platform:" + platform + " mBannerUseSelfRender:" + mBannerUseSelfRender);
                    if (PlatformConstant.VIVO.equals(platform)) { // vivo渠道
                        if (mBannerUseSelfRender) {//用native拼接的Banner
                            MLog.i(TAG,"initNativeBanner vivo渠道 用native拼的Banner");
                            // The parameter types must match exactly: String followed by eight
                            // primitive ints. Boxed Integer arguments are unboxed by
                            // Method.invoke.
                            Method m = this.adapterClass.getDeclaredMethod("initNativeBanner", String.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class);
                            m.invoke(this.adAdapter, adKey, size, errSpace, pos, x, y, width, height, gravity);
                        } else { // 用原生Banner
                            // 使用原生banner  2 使用小模板banner 其他使用大模板banner
                            if ("2".equals(mBannerAdtype)) { // 小模板banner
                                MLog.i(TAG,"initNativeBanner vivo渠道 用原生Banner 小模板banner");
                                // This task already runs on the UI thread, so initBanner's own
                                // runOnUiThread executes immediately rather than later.
                                this.initBanner(MSettings.getInstance().getBannerSmallId(), x, y, width, height, gravity);
                            } else { // 大模板banner
                                String bannerId = MSettings.getInstance().getBannerId();
                                MLog.i(TAG,"initNativeBanner vivo渠道 用原生Banner 大模板banner:" + bannerId);
                                this.initBanner(bannerId, x, y, width, height, gravity);
                            }
                        }
                    } else { // 非vivo渠道 直接用native拼的banner
                        MLog.i(TAG,"initNativeBanner 非vivo渠道直接用native拼的banner");
                        Method m = this.adapterClass.getDeclaredMethod("initNativeBanner", String.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class);
                        m.invoke(this.adAdapter, adKey, size, errSpace, pos, x, y, width, height, gravity);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "call initNativeBanner error:" + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread without an adapterIsInit check. A missing adapter ends in an
     * exception that the catch below logs. Before init, mBannerUseSelfRender is false, so a vivo
     * caller takes the plain-banner branch.
     */
    public void setNativeBannerListener(final MsNativeBannerListener listener) {
        try {
            String platform = mSettings.getPlatform();
            MLog.i(TAG,"setNativeBannerListener start platform:" + platform + " mBannerAdtype:" + mBannerAdtype);
            if (PlatformConstant.VIVO.equals(platform)) { // vivo渠道
                if (mBannerUseSelfRender) { //用native拼接的Banner
                    MLog.i(TAG,"setNativeBannerListener vivo渠道 用native拼的Banner");
                    Method m = this.adapterClass.getDeclaredMethod("setNativeBannerListener", MsNativeBannerListener.class);
                    m.invoke(this.adAdapter, listener);
                } else { // 用原生Banner
                    MLog.i(TAG,"setNativeBannerListener vivo渠道 用原生Banner");
                    // The static type MsNativeBannerListener selects the overload that looks up
                    // the adapter's setBannerListener(MsNativeBannerListener), not the
                    // MsBannerListener one.
                    this.setBannerListener(listener);
                }
            } else { // 非vivo渠道 直接用native拼的Banner
                MLog.i(TAG,"setNativeBannerListener 非vivo渠道 直接用native拼的Banner");
                Method m = this.adapterClass.getDeclaredMethod("setNativeBannerListener", MsNativeBannerListener.class);
                m.invoke(this.adAdapter, listener);
            }
        } catch (Exception ex) {
            MLog.e(TAG, "call setNativeBannerListener error:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * The branch is chosen on the caller's thread. The actual adapter call is posted by
     * callMethod, loadBanner or loadNativeBanner, and each repeats the SDK and adapter checks.
     */
    public void loadNativeBanner() {
        String platform = mSettings.getPlatform();
        MLog.i(TAG,"loadNativeBanner start platform:" + platform + " mBannerAdtype:" + mBannerAdtype + " mBannerUseSelfRender:" + mBannerUseSelfRender);
        if (PlatformConstant.VIVO.equals(platform)) { // vivo渠道
            if (mBannerUseSelfRender) { //用native拼接的Banner
                MLog.i(TAG,"loadNativeBanner vivo渠道 用native拼的Banner");
                this.callMethod("loadNativeBanner");
            } else { // 用原生Banner
                MLog.i(TAG,"loadNativeBanner vivo渠道 用原生Banner");
                this.loadBanner();
            }
        } else { // 非vivo渠道 直接用native拼的Banner
            MLog.i(TAG,"loadNativeBanner 非vivo渠道 直接用native拼的Banner");
            this.callMethod("loadNativeBanner");
        }

    }

    /**
     * Uses the same three-way routing as loadNativeBanner. The vivo plain-banner path goes through
     * showBanner to the adapter's no-argument showBanner.
     */
    public void showNativeBanner() {
        String platform = mSettings.getPlatform();
        MLog.i(TAG,"setNativeBannerListener start platform:" + platform + " mBannerAdtype:" + mBannerAdtype);
        if (PlatformConstant.VIVO.equals(platform)) { // vivo渠道
            if (mBannerUseSelfRender) { //用native拼接的Banner
                MLog.i(TAG,"showNativeBanner vivo渠道 用native拼的Banner");
                this.callMethod("showNativeBanner");
            } else { // 用原生Banner
                MLog.i(TAG,"showNativeBanner vivo渠道 用原生Banner");
                this.showBanner();
            }
        } else { // 非vivo渠道 直接用native拼的Banner
            MLog.i(TAG,"showNativeBanner 非vivo渠道 用native拼的Banner");
            this.callMethod("showNativeBanner");
        }
    }

    /**
     * Answers synchronously. Both self-render branches pass a null key, so isReady looks up a
     * no-argument isNativeBannerReady on the adapter.
     */
    public boolean isNativeBannerReady() {
        String platform = mSettings.getPlatform();
        MLog.i(TAG,"setNativeBannerListener start platform:" + platform + " mBannerAdtype:" + mBannerAdtype);
        if (PlatformConstant.VIVO.equals(platform)) { // vivo渠道
            if (mBannerUseSelfRender) { //用native拼接的Banner
                MLog.i(TAG,"isNativeBannerReady vivo渠道 用native拼的Banner");
                return this.isReady("isNativeBannerReady", null);
            } else { // 用原生Banner
                MLog.i(TAG,"isNativeBannerReady vivo渠道 用原生Banner mBannerAdtype:" + mBannerAdtype);
                return this.isBannerReady();
            }
        } else { // 非vivo渠道 直接用native拼的Banner
            MLog.i(TAG,"isNativeBannerReady 非vivo渠道 直接用native拼的Banner");
            return this.isReady("isNativeBannerReady", null);
        }
    }

    /**
     * The destoryNativeBanner and destoryBanner names are passed as they are spelled here.
     * Reflection needs the adapter to declare methods with exactly these names.
     */
    public void destoryNativeBanner() {
        String platform = mSettings.getPlatform();
        MLog.i(TAG,"setNativeBannerListener start platform:" + platform + " mBannerAdtype:" + mBannerAdtype + " mBannerUseSelfRender:" + mBannerUseSelfRender);
        if (PlatformConstant.VIVO.equals(platform)) { // vivo渠道
            if (mBannerUseSelfRender) { //用native拼接的Banner
                MLog.i(TAG,"destoryNativeBanner vivo渠道 用native拼的Banner");
                this.callMethod("destoryNativeBanner");
            } else { // 用原生Banner
                MLog.i(TAG,"destoryNativeBanner vivo渠道 用原生Banner");
                this.destoryBanner();
            }
        } else { // 非vivo渠道 直接用native拼的Banner
            MLog.i(TAG,"destoryNativeBanner 非vivo渠道 直接用native拼的Banner");
            this.callMethod("destoryNativeBanner");
        }
    }

    /**
     * Hiding follows the same platform and flag routing as showing, so it reaches whichever banner
     * kind was initialized on the same path.
     */
    public void hideNativeBanner() {
        String platform = mSettings.getPlatform();
        MLog.i(TAG,"setNativeBannerListener start platform:" + platform + " mBannerAdtype:" + mBannerAdtype + " mBannerUseSelfRender:" + mBannerUseSelfRender);
        if (PlatformConstant.VIVO.equals(platform)) { // vivo渠道
            if (mBannerUseSelfRender) { //用native拼接的Banner
                MLog.i(TAG,"hideNativeBanner vivo渠道 用native拼的Banner");
                this.callMethod("hideNativeBanner");
            } else { // 用原生Banner
                MLog.i(TAG,"hideNativeBanner vivo渠道 用原生Banner");
                this.hideBanner();
            }
        } else { // 非vivo渠道 直接用native拼的Banner
            MLog.i(TAG,"hideNativeBanner 非vivo渠道 用native拼的Banner");
            this.callMethod("hideNativeBanner");
        }
    }

    /**
     * Unlike callMethod, this does not check sdkIsInit, and it skips silently when the adapter is
     * missing. Adapter exceptions are only printed, not logged with MLog.
     */
    public void initBanner(String adKey, int x, int y, int width, int height, int gravity) {
        runOnUiThread(() -> {
            if (this.adapterIsInit()) {
                try {
                    Method m = this.adapterClass.getDeclaredMethod("initBanner", String.class, int.class, int.class, int.class, int.class, int.class);
                    m.invoke(this.adAdapter, adKey, x, y, width, height, gravity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * These banner wrappers each become a no-argument adapter call through callMethod, posted to
     * the UI thread.
     */
    public void loadBanner() {
        this.callMethod("loadBanner");
    }

    /**
     * A null key makes isReady use the no-argument isBannerReady.
     */
    public boolean isBannerReady() {
        return this.isReady("isBannerReady", null);
    }

    public void showBanner() {
        this.callMethod("showBanner");
    }

    public void hideBanner() {
        this.callMethod("hideBanner");
    }

    public void destoryBanner() {
        this.callMethod("destoryBanner");
    }

    /**
     * Both setBannerListener overloads look up the adapter method by the exact listener type. The
     * adapter needs a separate declaration for each type that is used.
     */
    public void setBannerListener(final MsBannerListener listener) {
        try {
            Method m = this.adapterClass.getDeclaredMethod("setBannerListener", MsBannerListener.class);
            m.invoke(this.adAdapter, listener);
        } catch (Exception ex) {
            MLog.e(TAG, "call setBannerListener error:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public void setBannerListener(final MsNativeBannerListener listener) {
        try {
            Method m = this.adapterClass.getDeclaredMethod("setBannerListener", MsNativeBannerListener.class);
            m.invoke(this.adAdapter, listener);
        } catch (Exception ex) {
            MLog.e(TAG, "call setBannerListener error:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * The reward wrappers forward adKey to a single-String adapter method through callIdMethod.
     * They return before the adapter actually runs.
     */
    public void initReward(String adKey) {
        this.callIdMethod("initReward", adKey);
    }

    public void loadReward(String adKey) {
        this.callIdMethod("loadReward", adKey);
    }

    public void showReward(String adKey) {
        this.callIdMethod("showReward", adKey);
    }

    public boolean isRewardReady(String adKey) {
        // If adKey is null, isReady looks up a no-argument isRewardReady instead of
        // isRewardReady(String).
        return this.isReady("isRewardReady", adKey);
    }

    public void destoryReward(String adKey) {
        this.callIdMethod("destoryReward", adKey);
    }

    /**
     * Runs directly on the caller's thread without SDK or adapter checks. Failures are only
     * logged.
     */
    public void setRewardListener(final MsRewardListener listener) {
        try {
            Method m = this.adapterClass.getDeclaredMethod("setRewardListener", MsRewardListener.class);
            m.invoke(this.adAdapter, listener);
        } catch (Exception ex) {
            MLog.e(TAG, "call setRewardListener error:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * The interstitial wrappers mirror the reward ones: each maps to an adapter method that takes
     * the ad key as its only String argument.
     */
    public void initInterstitial(String adKey) {
        this.callIdMethod("initInterstitial", adKey);
    }

    public void destoryInterstitial(String adKey) {
        this.callIdMethod("destoryInterstitial", adKey);
    }

    public boolean isInterstitialReady(String adKey) {
        return this.isReady("isInterstitialReady", adKey);
    }

    public void loadInterstitial(String adKey) {
        this.callIdMethod("loadInterstitial", adKey);
    }

    public void closeInterstitial(String adKey) {
        this.callIdMethod("closeInterstitial", adKey);
    }

    public void showInterstitial(String adKey) {
        this.callIdMethod("showInterstitial", adKey);
    }

    public void setInterstitialListener(final MsInterstitialListener listener) {
        try {
            Method m = this.adapterClass.getDeclaredMethod("setInterstitialListener", MsInterstitialListener.class);
            m.invoke(this.adAdapter, listener);
        } catch (Exception ex) {
            MLog.e(TAG, "call setInterstitialListener error:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    // 模板广告（非TP平台）调用loadTemplateNative，否则调用loadNative
    public void loadNative(final String nativeId, final String title, final boolean template, final int nativeLayout, final int logoLayout,
                           final double radio, final boolean wifi, final int width, final int height, final int flag, final int count, final MsNativeListener listener) {

        // The template method is used only when template is true and the platform is not TOPON.
        // Example: template true on TOPON calls loadNative. The template flag itself is never
        // forwarded, because the method name carries that choice.
        runOnUiThread(() -> {
            if (this.adapterIsInit()) {
                try {
                    // A null platform throws here inside the try, so the error is logged instead
                    // of propagating.
                    if (template && !mSettings.getPlatform().equals(PlatformConstant.TOPON)) {
                        Method m = this.adapterClass.getDeclaredMethod("loadTemplateNative", String.class, String.class, int.class, int.class,
                                double.class, boolean.class, int.class, int.class, int.class, int.class, MsNativeListener.class);
                        m.invoke(this.adAdapter, nativeId, title, nativeLayout, logoLayout, radio, wifi, width, height, flag, count, listener);
                    } else {
                        Method m = this.adapterClass.getDeclaredMethod("loadNative", String.class, String.class, int.class, int.class,
                                double.class, boolean.class, int.class, int.class, int.class, int.class, MsNativeListener.class);
                        m.invoke(this.adAdapter, nativeId, title, nativeLayout, logoLayout, radio, wifi, width, height, flag, count, listener);
                    }
                } catch (Exception ex) {
                    MLog.e(TAG, "call loadNative error:" + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Requires getPlatform() to be non-null, since equals is called on its result outside any
     * catch. The template choice must match the one used for loadNative, or the adapter is asked
     * about the other kind of ad.
     */
    public void showNative(String adKey, boolean template) {

        if (template && !mSettings.getPlatform().equals(PlatformConstant.TOPON)) {
            this.callNativeMethod("showTemplateNative", adKey);
        } else {
            this.callNativeMethod("showNative", adKey);
        }
    }

    /**
     * The SDK and adapter checks run on the caller's thread and log which one failed. The lookup
     * and invoke run later on the UI thread, so adapter errors cannot reach the caller.
     */
    private void callNativeMethod(final String methodName, final String adKey) {
        if (this.sdkIsInit) {
            if (this.adapterIsInit()) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Method m = adapterClass.getDeclaredMethod(methodName, String.class);
                            m.invoke(adAdapter, adKey);
                        } catch (Exception ex) {
                            MLog.e(TAG, "call " + methodName + " error:" + ex.getMessage());
                            ex.printStackTrace();
                        }
                    }
                });
            } else {
                MLog.e(TAG, methodName + " error, adapter not init");
            }
        } else {
            MLog.e(TAG, methodName + " error, sdk not init");
        }
    }

    /**
     * The names are isNativeTemplateReady and isNativeReady, each taking the key. A null adKey
     * instead selects their no-argument variants in isReady.
     */
    public boolean isNativeReady(String adKey, boolean template) {
        if (template && !mSettings.getPlatform().equals(PlatformConstant.TOPON)) {
            return this.isReady("isNativeTemplateReady", adKey);
        } else {
            return this.isReady("isNativeReady", adKey);
        }
    }

    /**
     * Uses the same TOPON and template rule as loadNative and showNative, so destroy reaches the
     * matching adapter method.
     */
    public void destoryNative(String adKey, boolean template) {
        if (template && !mSettings.getPlatform().equals(PlatformConstant.TOPON)) {
            this.callNativeMethod("destoryTemplateNative", adKey);
        } else {
            this.callNativeMethod("destoryNative", adKey);
        }
    }

    /**
     * Public, so callers can invoke any single-String adapter method by name. An exception thrown
     * inside the adapter arrives wrapped in InvocationTargetException and is logged without
     * reaching the caller.
     */
    public void callIdMethod(final String methodName, final String unitid) {
        if (this.sdkIsInit) {
            if (this.adapterIsInit()) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Method m = adapterClass.getDeclaredMethod(methodName, String.class);
                            m.invoke(adAdapter, unitid);
                        } catch (Exception ex) {
                            MLog.e(TAG, "call " + methodName + " error:" + ex.getMessage());
                            ex.printStackTrace();
                        }
                    }
                });
            } else {
                MLog.e(TAG, methodName + " error, adapter not init");
            }
        } else {
            MLog.e(TAG, methodName + " error, sdk not init");
        }
    }

    /**
     * Looks up a method with no parameters. A method of the same name that takes arguments is not
     * matched, and the lookup failure is logged.
     */
    public void callMethod(final String methodName) {
        if (this.sdkIsInit) {
            if (this.adapterIsInit()) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Method m = adapterClass.getDeclaredMethod(methodName);
                            m.invoke(adAdapter);
                        } catch (Exception ex) {
                            MLog.e(TAG, "call " + methodName + " error:" + ex.getMessage());
                            ex.printStackTrace();
                        }
                    }
                });
            } else {
                MLog.e(TAG, methodName + " error, adapter not init");
            }
        } else {
            MLog.e(TAG, methodName + " error, sdk not init");
        }
    }

    /**
     * Not posted to the UI thread, because the result must be returned. It runs the adapter method
     * on the caller's thread. Example: adKey "a" invokes methodName("a"), while a null key invokes
     * methodName().
     */
    public boolean isReady(String methodName, String adKey) {
        if (this.sdkIsInit) {
            if (this.adapterIsInit()) {
                try {
                    if (adKey != null) {
                        Method m = adapterClass.getDeclaredMethod(methodName, String.class);
                        // If the adapter returns null, unboxing in the return throws
                        // NullPointerException. The catch handles it, and the method ends with
                        // false.
                        return (Boolean) m.invoke(adAdapter, adKey);
                    } else {
                        Method m = adapterClass.getDeclaredMethod(methodName);
                        return (Boolean) m.invoke(adAdapter);
                    }
                } catch (Exception ex) {
                    MLog.e(TAG, "call " + methodName + " error:" + ex.getMessage());
                    ex.printStackTrace();
                }
            } else {
                MLog.e(TAG, methodName + " error, adapter not init");
            }
        } else {
            MLog.e(TAG, methodName + " error, sdk not init");
        }
        // Reached whenever the SDK flag is false, the adapter is missing, or the lookup or invoke
        // failed. Callers cannot tell these cases apart from "not ready".
        return false;
    }
}
