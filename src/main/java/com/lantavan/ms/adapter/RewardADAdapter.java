/*
 * Rewarded video adapter. initReward creates the ad object for a unit id, and loadReward requests
 * a video with a portrait 1080 by 1920 config. showReward plays the filled ad and forwards its
 * events to the listener and to event tracking. The required order is init, setRewardListener,
 * initReward, then loads and shows; a loadReward before initReward only logs. The ready flag goes
 * true on a fill and false when a load starts, a show begins or the ad is destroyed.
 */
package com.lantavan.ms.adapter;

import android.app.Activity;

import com.lantavan.impl.adapter.ADAdapterImpl;
import com.lantavan.impl.listener.MsRewardListener;
import com.lantavan.utils.EventUtils;
import com.lantavan.utils.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideo.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideo.MMRewardVideoAd;

/**
 * Rewarded video adapter over MMAdRewardVideo. Every close or render failure starts a fresh load.
 */
public class RewardADAdapter extends ADAdapterImpl {
    public static final String TAG="RewardADAdapter";
    private Activity mActivity;
    /**
     * Set only through setRewardListener and used by every callback, so it has to be set before
     * initReward or any load.
     */
    private MsRewardListener mRewardListener;
    private boolean isRewardReady=false;
    /**
     * Created by initReward; while it is null, loadReward only logs.
     */
    private MMAdRewardVideo mmAdRewardVideo;
    /**
     * The last filled ad; it is replaced on each fill and set to null by destoryReward.
     */
    private MMRewardVideoAd rewardVideoAd;

    @Override
    public void init(Activity activity) {
        super.init(activity);
        this.mActivity=activity;
    }

    /**
     * setRewardListener must come first because initSuccess is invoked immediately.
     */
    @Override
    public void initReward(String unitId) {
        super.initReward(unitId);
        MLog.tlog(TAG,"rewardAd","infor initReward unitid=" + unitId);
        mmAdRewardVideo = new MMAdRewardVideo(mActivity, unitId);
        mmAdRewardVideo.onCreate();

        MLog.tlog(TAG,"rewardAd","--------------call mRewardListener.initSuccess");
        mRewardListener.initSuccess();
    }

    @Override
    public void loadReward(String unitid) {
        super.loadReward(unitid);
        MLog.tlog(TAG,"rewardAd","infor loadReward start");

        if (mmAdRewardVideo != null) {
            // Cleared at the start, so the flag reflects only the outcome of this request.
            isRewardReady = false;
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // Image and view sizes are both 1080 wide by 1920 high, and the activity is passed as
            // the one the video plays in.
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
            adConfig.setRewardVideoActivity(mActivity);
            mmAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoadError(MMAdError error) {
                    MLog.tlog(TAG,"rewardAd","--------------call mRewardListener.onAdLoadedFailed "+error.errorCode+":"+error.errorMessage);
                    // A load error leaves the flag false and starts no retry here; a new load
                    // comes only from the caller or from a close or render failure.
                    mRewardListener.onAdLoadedFailed(error.errorCode, error.errorMessage);
                }

                @Override
                public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                    isRewardReady = true;
                    rewardVideoAd = ad;
                    MLog.tlog(TAG,"rewardAd","--------------call mRewardListener.onAdLoaded");
                    mRewardListener.onAdLoaded();
                    EventUtils.sendEvent(mActivity.getApplicationContext(), "rv_filled", "xiaomi");
                }
            });
            EventUtils.sendEvent(mActivity.getApplicationContext(), "rv_load", "xiaomi");
        } else {
            MLog.tlog("rewardAd","need call initReward method before loadReward");
        }
    }

    @Override
    public boolean isRewardReady(String unitId) {
        super.isRewardReady(unitId);
        // Both branches return the same flag; the isReadyCanCall result, given 1500 and a tag,
        // only decides whether the value is also logged.
        if (!EventUtils.isReadyCanCall(mActivity.getApplicationContext(),1500,"isRvReady")) {
            return isRewardReady;
        }
        MLog.tlog(TAG,"rewardAd","infor isRewardReady return:" + isRewardReady);
        return isRewardReady;
    }

    @Override
    public void showReward(String unitid) {
        super.showReward(unitid);
        MLog.tlog(TAG,"rewardAd","infor showReward");
        // A show before any fill is reported through onShowFailed with code -1, so the caller gets
        // a failure instead of nothing.
        if (!isRewardReady) {
            MLog.tlog(TAG,"rewardAd","--------------call mRewardListener.onShowFailed: 广告未准备好, 未show广告");
            mRewardListener.onShowFailed(-1, "广告未准备好, 未show广告");
            return;
        }
        // The interaction listener is attached before showAd, so events from the start of playback
        // reach it; unitid is captured for the reloads below.
        rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                mRewardListener.onAdShow();
                MLog.tlog(TAG,"rewardAd","--------------call mRewardListener.onAdShow");
                EventUtils.showRv(mActivity.getApplicationContext());
                EventUtils.sendEvent(mActivity.getApplicationContext(), "rv_show", "xiaomi");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                MLog.tlog(TAG,"rewardAd","--------------call mRewardListener.onClick");
                mRewardListener.onClick();
                EventUtils.sendEvent(mActivity.getApplicationContext(), "rv_click", "xiaomi");
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad) {
                MLog.tlog(TAG,"rewardAd","--------------call mRewardListener.onAdReward");
                mRewardListener.onAdReward();
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                MLog.tlog(TAG,"rewardAd","--------------call mRewardListener.onAdClosed");
                mRewardListener.onAdClosed();
                EventUtils.sendEvent(mActivity.getApplicationContext(), "rv_close", "xiaomi");
                // Reloading with the same unit id after a close means the next show needs only the
                // new fill, not another call from the game.
                loadReward(unitid);
            }

            @Override
            public void onAdRenderFail(MMRewardVideoAd ad, int errorCode, String errorMessage) {
                MLog.tlog(TAG,"rewardAd","--------------call mRewardListener.onShowFailed "+errorCode+":"+errorMessage);
                mRewardListener.onShowFailed(errorCode,errorMessage);
                loadReward(unitid);
            }
        });
        // Cleared just before playing, so a second showReward during playback reports not ready
        // instead of showing the same ad again.
        isRewardReady = false;
        rewardVideoAd.showAd(mActivity);
    }

    @Override
    public void destoryReward(String unitId) {
        super.destoryReward(unitId);
        MLog.tlog(TAG,"rewardAd","infor destoryReward");
        if(rewardVideoAd!=null)
            rewardVideoAd.onDestroy();
        // After onDestroy, nulling the ad and clearing the flag makes a later show report not
        // ready. mmAdRewardVideo is kept, so loadReward works again without a new initReward.
        rewardVideoAd = null;
        isRewardReady = false;
    }

    @Override
    public void setRewardListener(MsRewardListener listener) {
        super.setRewardListener(listener);
        this.mRewardListener=listener;
        MLog.tlog(TAG,"rewardAd","setRewardListener:"+listener);
    }
}
