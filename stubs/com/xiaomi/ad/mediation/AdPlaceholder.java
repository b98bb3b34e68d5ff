package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Xiaomi mediation SDK's ad drawing: the plain view each stand-in ad shows, one
 * solid colour per kind with the word "Ad"; tapping the view is the click, its "X" button the close.
 */
public class AdPlaceholder {
    public static final int BANNER_COLOR = Color.rgb(33, 150, 243);
    public static final int INTERSTITIAL_COLOR = Color.rgb(255, 152, 0);
    public static final int REWARD_COLOR = Color.rgb(76, 175, 80);
    public static final int TEMPLATE_COLOR = Color.rgb(156, 39, 176);

    public static FrameLayout create(Context context, int color, View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(color);
        view.setOnClickListener(onClick);
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        view.addView(word, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("X");
        close.setOnClickListener(onClose);
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
