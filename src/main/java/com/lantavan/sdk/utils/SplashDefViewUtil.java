/*
 * Builds the fallback splash content: the app icon above the app label in a vertical, horizontally
 * centered LinearLayout, which is added centered to the given RelativeLayout. Both come from the
 * app's ApplicationInfo through PackageManager. Any failure is printed, and a failure before the
 * final addView leaves the root untouched.
 */
package com.lantavan.sdk.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavan.utils.MLog;

/**
 * 开屏默认图：应用图标和名称
 */
public class SplashDefViewUtil {
    private static final String TAG = "SplashDefViewUtil";

    public static void fillDataView(Activity activity, RelativeLayout rlSplashRoot) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            ApplicationInfo applicationInfo = activity.getApplicationInfo();
            LinearLayout llContent = new LinearLayout(activity);
            llContent.setOrientation(LinearLayout.VERTICAL);
            llContent.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView ivIcon = new ImageView(activity);
            // loadIcon falls back to the system default icon when the app declares none.
            ivIcon.setImageDrawable(applicationInfo.loadIcon(packageManager));
            llContent.addView(ivIcon);
            TextView tvName = new TextView(activity);
            tvName.setText(applicationInfo.loadLabel(packageManager));
            llContent.addView(tvName);
            // Wrap-content size lets CENTER_IN_PARENT center the icon and label as one block both
            // ways.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Each call adds another block, so calling twice on the same root stacks two copies.
            rlSplashRoot.addView(llContent, params);
            MLog.i(TAG, "fillDataView name:" + tvName.getText());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
