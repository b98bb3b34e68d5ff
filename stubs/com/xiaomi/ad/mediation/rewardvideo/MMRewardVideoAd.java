package com.xiaomi.ad.mediation.rewardvideo;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPlaceholder;

/**
 * Stand-in for the Xiaomi mediation SDK's loaded rewarded video: showAd puts the placeholder over
 * the activity (on its decor view); tapping it is the click, its "X" button ends the video (the
 * reward) and then closes the ad.
 */
public class MMRewardVideoAd {
    private static final String TAG = "MMRewardVideoAd";
    private RewardVideoAdInteractionListener listener;
    private View adView;
    private boolean destroyed;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdRenderFail(MMRewardVideoAd ad, int errorCode, String errorMessage);
    }

    MMRewardVideoAd() {
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (destroyed) {
            listener.onAdRenderFail(this, -1, "ad destroyed");
            return;
        }
        final MMRewardVideoAd ad = this;
        adView = AdPlaceholder.create(activity, AdPlaceholder.REWARD_COLOR, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(ad);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing always grants the reward first, even right after showAd, where the real
                // SDK rewards only a video watched long enough.
                listener.onAdReward(ad);
                AdPlaceholder.remove(adView);
                listener.onAdClosed(ad);
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(adView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Log.i(TAG, "showAd over " + activity);
        listener.onAdShown(this);
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        destroyed = true;
        AdPlaceholder.remove(adView);
    }
}
