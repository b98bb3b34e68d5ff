package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi mediation SDK's banner loader (an ad service, not reachable here): load
 * answers on the main looper with one banner, or with an MMAdError when the ad id is blank.
 */
public class MMAdBanner {
    private static final String TAG = "MMAdBanner";
    private final String adId;

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    public MMAdBanner(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
        Log.i(TAG, "onCreate adId:" + adId);
    }

    /**
     * Any non-blank id succeeds here without a network request, where the real SDK fetches an ad
     * and can fail for other reasons.
     */
    public void load(final MMAdConfig config, final BannerAdListener listener) {
        Log.i(TAG, "load adId:" + adId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adId == null || adId.trim().isEmpty()) {
                    listener.onBannerAdLoadError(new MMAdError(MMAdError.ERROR_BLANK_AD_ID, "blank ad id"));
                } else {
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
                }
            }
        });
    }
}
