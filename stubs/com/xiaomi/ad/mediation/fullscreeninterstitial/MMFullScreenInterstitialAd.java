package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPlaceholder;

/**
 * Stand-in for the Xiaomi mediation SDK's loaded full-screen interstitial: showAd puts the
 * placeholder over the activity (on its decor view); tapping it is the click, its "X" button ends
 * the video (complete) and then closes the ad.
 */
public class MMFullScreenInterstitialAd {
    private static final String TAG = "MMFullScreenInterstitialAd";
    private FullScreenInterstitialAdInteractionListener listener;
    private View adView;
    private boolean destroyed;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage);
    }

    MMFullScreenInterstitialAd() {
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (destroyed) {
            listener.onAdRenderFail(this, -1, "ad destroyed");
            return;
        }
        final MMFullScreenInterstitialAd ad = this;
        adView = AdPlaceholder.create(activity, AdPlaceholder.INTERSTITIAL_COLOR, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(ad);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing always reports the video as complete, and onAdVideoSkipped is never
                // called in this stub, unlike the real SDK, which can report a skip.
                listener.onAdVideoComplete(ad);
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
