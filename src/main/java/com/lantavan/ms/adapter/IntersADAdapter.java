/*
 * Adapts the mediation SDK's full-screen interstitial to the ADAdapterImpl interface. The call
 * order is init, setInterstitialListener, initInterstitial, then loadInterstitial:
 * initInterstitial reports success through the listener, and loading needs the SDK object it
 * creates. A successful load stores the ad and sets isInterstitialReady. showInterstitial checks
 * that flag and a 30000 ms display rule, then attaches per-show callbacks that forward events to
 * the listener. Load errors schedule a retry through TimerUtils, which a later success stops, and
 * closing the ad or a render failure starts a new load, so after the first load the adapter keeps
 * trying to have an ad ready.
 */
package com.lantavan.ms.adapter;

import android.app.Activity;

import com.lantavan.impl.adapter.ADAdapterImpl;
import com.lantavan.impl.listener.MsInterstitialListener;
import com.lantavan.impl.listener.ReloadListener;
import com.lantavan.sdk.utils.SharePreferenceUtils;
import com.lantavan.utils.EventUtils;
import com.lantavan.utils.MLog;
import com.lantavan.utils.TimerUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class IntersADAdapter extends ADAdapterImpl {
    public static final String TAG="IntersADAdapter";
    private Activity mActivity;
    private MsInterstitialListener mInterstitialListener;
    /**
     * True from a successful load until showInterstitial starts showing, a new load begins or the
     * ad is destroyed.
     */
    private boolean isInterstitialReady=false;
    private MMAdFullScreenInterstitial mmAdFullScreenInterstitial;
    /**
     * Last loaded ad; kept after it is shown and replaced by the next successful load.
     */
    private MMFullScreenInterstitialAd interstitialAd;

    @Override
    public void init(Activity activity) {
        super.init(activity);
        this.mActivity=activity;
    }

    @Override
    public void initInterstitial(String unitId) {
        super.initInterstitial(unitId);
        MLog.tlog(TAG,"interstitialAd",  "infor initInterstitial unitid=" + unitId);
        // Creates the SDK object that every later load reuses.
        mmAdFullScreenInterstitial = new MMAdFullScreenInterstitial(mActivity, unitId);
        mmAdFullScreenInterstitial.onCreate();

        MLog.tlog(TAG,"interstitialAd","--------------call mInterstitialListener.initSuccess");
        // Throws if setInterstitialListener has not been called first.
        mInterstitialListener.initSuccess();
    }

    @Override
    public void loadInterstitial(String unitid) {
        super.loadInterstitial(unitid);
        MLog.tlog(TAG,"loadInterstitial", "infor loadInterstitial start");

        if (mmAdFullScreenInterstitial != null) {
            // Clearing the flag first means isInterstitialReady reports false while a request is
            // in flight.
            isInterstitialReady = false;
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // Requests fixed 1080 by 1920 image and view sizes rather than reading the real screen
            // size.
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            //广告期望宽,高单位都为像素,一般设置为手机屏幕高宽.
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
            adConfig.setInsertActivity(mActivity);
            mmAdFullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                @Override
                public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                    MLog.tlog(TAG,"interstitialAd","--------------call mInterstitialListener.onAdLoadedFailed "+error.errorCode+":"+error.errorMessage);
                    mInterstitialListener.onAdLoadedFailed(error.errorCode, error.errorMessage);
                    // Schedule a retry of the load
                    try {
                        // The retry calls this same method with the same unit id, so repeated
                        // errors keep rescheduling until a load succeeds; a failure to schedule is
                        // only logged.
                        TimerUtils.runIvReLoadTimerTask(new ReloadListener() {
                            @Override
                            public void reload() {
                                loadInterstitial(unitid);
                            }
                        });
                    } catch (Exception e) {
                        MLog.tlog("interstitialAd","iv reload timer error:"+e.getMessage());
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                    isInterstitialReady = true;
                    interstitialAd = ad;
                            MLog.tlog(TAG,"interstitialAd","--------------call mInterstitialListener.onAdLoaded");
                            mInterstitialListener.onAdLoaded();
                    EventUtils.sendEvent(mActivity.getApplicationContext(), "iv_filled", "xiaomi");
                    // A success stops any retry timer that earlier errors started.
                    TimerUtils.stopIvReLoadTimerTask();

                }
            });
            // Sent once per request, including each retry and each reload after a close.
            EventUtils.sendEvent(mActivity.getApplicationContext(), "iv_load", "xiaomi");
        } else {
            MLog.tlog("interstitialAd","need call initInterstitial method before loadInterstitial");
        }
    }



    @Override
    public boolean isInterstitialReady(String unitId) {
        super.isInterstitialReady(unitId);

        // Both branches return the same flag; the EventUtils check with 1500 only decides whether
        // this call gets logged.
        if (!EventUtils.isReadyCanCall(mActivity.getApplicationContext(),1500,"isIvReady")) {
            return isInterstitialReady;
        }
        MLog.tlog(TAG,"interstitialAd","infor isInterstitialReady return:" + isInterstitialReady);
        return isInterstitialReady;
    }

    @Override
    public void showInterstitial(String unitid) {
        super.showInterstitial(unitid);
        MLog.tlog(TAG,"interstitialAd","infor showInterstitial");
        // With no loaded ad (none yet, already shown, or destroyed) the listener gets onShowFailed
        // with code -1 and nothing is shown.
        if (!isInterstitialReady) {
            MLog.tlog(TAG,"interstitialAd","--------------call mInterstitialListener.onShowFailed: 广告未准备好, 未show广告");
            mInterstitialListener.onShowFailed(-1, "广告未准备好, 未show广告");
            return;
        }
        // A rule rejection reports code 0 rather than the -1 used for a missing ad, so the
        // listener can tell the two cases apart.
        if (EventUtils.ivCanShow(mActivity.getApplicationContext(), 30000)) {

            // A new listener is attached on each show, and it captures this call's unitid for the
            // reloads below.
            interstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    mInterstitialListener.onAdShow();
                    MLog.tlog(TAG,"interstitialAd","--------------call mInterstitialListener.onAdShow");
                    // EventUtils.showIv runs when the SDK confirms the ad was shown, not when
                    // showAd is requested.
                    EventUtils.showIv(mActivity.getApplicationContext());
                    EventUtils.sendEvent(mActivity.getApplicationContext(), "iv_show", "xiaomi");

                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd ad) {
                    MLog.tlog(TAG,"interstitialAd","--------------call mInterstitialListener.onClick");
                    mInterstitialListener.onClick();
                    EventUtils.sendEvent(mActivity.getApplicationContext(), "iv_click", "xiaomi");

                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                    MLog.tlog(TAG,"interstitialAd","interstitialAd","--------------call mInterstitialListener.onAdReward");
                    // Video completion is reported to the listener as a reward.
                    mInterstitialListener.onAdReward();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    SharePreferenceUtils.setParam(mActivity.getApplicationContext(),"closeIvTimmer",System.currentTimeMillis());
                    MLog.tlog(TAG,"interstitialAd","--------------call mInterstitialListener.onAdClosed");
                    mInterstitialListener.onAdClosed();
                    EventUtils.sendEvent(mActivity.getApplicationContext(), "iv_close", "xiaomi");
                    // Reloading on close prepares the next ad without the caller asking for it.
                    loadInterstitial(unitid);
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                    MLog.tlog(TAG,"interstitialAd","--------------call mInterstitialListener.onAdSkipped ");
                    mInterstitialListener.onAdSkipped();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage) {
                    MLog.tlog(TAG,"interstitialAd","--------------call mInterstitialListener.onShowFailed "+errorCode+":"+errorMessage);
                    mInterstitialListener.onShowFailed(errorCode,errorMessage);
                    loadInterstitial(unitid);

                }
            });
            // The flag is cleared before showAd, so a second showInterstitial before the next load
            // fails with -1 instead of showing the same ad again.
            isInterstitialReady = false;
            interstitialAd.showAd(mActivity);
        } else {
            MLog.tlog(TAG,"interstitialAd","--------------call mInterstitialListener.onShowFailed: 受展示规则限制, 未show广告");
            mInterstitialListener.onShowFailed(0, "受展示规则限制, 未show广告");
        }

    }

    @Override
    public void destoryInterstitial(String unitId) {
        super.destoryInterstitial(unitId);
        MLog.tlog(TAG,"interstitialAd","infor destoryInterstitial");
        // Only the loaded ad is released and forgotten. mmAdFullScreenInterstitial is kept, so
        // loadInterstitial still works afterwards.
        if(interstitialAd!=null)
            interstitialAd.onDestroy();
        interstitialAd = null;
        isInterstitialReady = false;
    }

    @Override
    public void setInterstitialListener(MsInterstitialListener listener) {
        super.setInterstitialListener(listener);
        // Must be set before initInterstitial, which calls initSuccess on it.
        this.mInterstitialListener=listener;
        MLog.tlog(TAG,"interstitialAd","setInterstitialListener:"+listener);

    }
}
