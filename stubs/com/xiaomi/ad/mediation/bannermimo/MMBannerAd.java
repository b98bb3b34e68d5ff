package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;

/**
 * Stand-in for the Xiaomi mediation SDK's loaded banner: show draws the placeholder into the
 * banner container of its request; tapping it is the click, its "X" button the dismissal.
 */
public class MMBannerAd {
    private static final String TAG = "MMBannerAd";
    private final MMAdConfig config;
    private View adView;
    private boolean destroyed;

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String errorMessage);
    }

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    /**
     * Draws a local coloured view, where the real SDK renders the fetched creative.
     */
    public void show(final AdBannerActionListener listener) {
        ViewGroup container = config.bannerContainer;
        if (destroyed || container == null) {
            listener.onAdRenderFail(-1, destroyed ? "ad destroyed" : "no banner container");
            return;
        }
        Context context = config.bannerActivity != null ? config.bannerActivity : container.getContext();
        adView = AdPlaceholder.create(context, AdPlaceholder.BANNER_COLOR, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdPlaceholder.remove(adView);
                listener.onAdDismissed();
            }
        });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Log.i(TAG, "show in " + container);
        listener.onAdShow();
    }

    public void destroy() {
        Log.i(TAG, "destroy");
        destroyed = true;
        AdPlaceholder.remove(adView);
    }
}
