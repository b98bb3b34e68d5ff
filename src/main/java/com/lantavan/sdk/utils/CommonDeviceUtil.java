/*
 * Reads app and device facts: the version name from the package manager, brand and OS release from
 * Build, the first locale's language, and screen size in pixels from display metrics.
 */
package com.lantavan.sdk.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * 设备信息工具类
 */
public class CommonDeviceUtil {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            e.printStackTrace();
            // A failed lookup gives an empty string instead of throwing.
            return "";
        }
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getlanguage(Context context) {
        // Configuration.getLocales needs API 24; index 0 is the highest-priority locale.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    public static int getScreenWidth(Context context) {
        // Display metrics describe the current configuration, so width and height trade places
        // when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
