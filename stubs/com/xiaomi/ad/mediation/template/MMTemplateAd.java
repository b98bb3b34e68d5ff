/*
 * Each show adds a fresh placeholder and keeps only the latest in adView, so destroy and the X
 * button remove just that one; render failures always report code -1.
 */
package com.xiaomi.ad.mediation.template;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;

/**
 * Stand-in for the Xiaomi mediation SDK's loaded template ad: show draws the placeholder into the
 * template container of its request; tapping it is the click, its "X" button the dismissal.
 */
public class MMTemplateAd {
    private static final String TAG = "MMTemplateAd";
    private final MMAdConfig config;
    private View adView;
    private boolean destroyed;

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String errorMessage);
    }

    MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(final TemplateAdInteractionListener listener) {
        ViewGroup container = config.templateContainer;
        if (destroyed || container == null) {
            listener.onAdRenderFail(-1, destroyed ? "ad destroyed" : "no template container");
            return;
        }
        adView = AdPlaceholder.create(container.getContext(), AdPlaceholder.TEMPLATE_COLOR, new View.OnClickListener() {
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
