/*
 * Nothing is fetched: the context is ignored, onCreate only logs, and the config is handed to the
 * single ad, whose show reads its template container.
 */
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi mediation SDK's template (native) ad loader (an ad service, not reachable
 * here), in the shape of its banner loader: load answers on the main looper with one ad, or with an
 * MMAdError when the ad id is blank.
 */
public class MMAdTemplate {
    private static final String TAG = "MMAdTemplate";
    private final String adId;

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }

    public MMAdTemplate(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
        Log.i(TAG, "onCreate adId:" + adId);
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        Log.i(TAG, "load adId:" + adId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adId == null || adId.trim().isEmpty()) {
                    listener.onTemplateAdLoadError(new MMAdError(MMAdError.ERROR_BLANK_AD_ID, "blank ad id"));
                } else {
                    listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config)));
                }
            }
        });
    }
}
