package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the Xiaomi mediation SDK's full-screen interstitial loader (an ad service, not
 * reachable here): load answers on the main looper with one ad, or with an MMAdError when the ad id
 * is blank.
 */
public class MMAdFullScreenInterstitial {
    private static final String TAG = "MMAdFullScreenInterstitial";
    private final String adId;

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    public MMAdFullScreenInterstitial(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
        Log.i(TAG, "onCreate adId:" + adId);
    }

    /**
     * Any non-blank id succeeds here without a network request, where the real SDK fetches an ad
     * and can fail for other reasons.
     */
    public void load(final MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        Log.i(TAG, "load adId:" + adId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adId == null || adId.trim().isEmpty()) {
                    listener.onFullScreenInterstitialAdLoadError(new MMAdError(MMAdError.ERROR_BLANK_AD_ID, "blank ad id"));
                } else {
                    listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
                }
            }
        });
    }
}
