/*
 * Stores string switches taken from online parameters in the shared preference file, each under a
 * fixed key, and reads some of them back with "" as the default. Every saver goes through save,
 * which logs and writes. getUln and getAntiAddication build their key from the current platform in
 * lower case, so they only see values that saveUln and saveAntiAddication stored under that exact
 * caller-supplied key. isFreezingWithType parses the comma list on every read.
 */
package com.lantavan.sdk.common;

import android.content.Context;

import com.lantavan.base.setting.MSettings;
import com.lantavan.sdk.utils.SharePreferenceUtils;
import com.lantavan.utils.MLog;

/**
 * 友盟在线参数开关, one preference key per online parameter.
 */
public class SwitchManager {
    private static final String TAG = "SwitchManager";
    /**
     * Read as a boolean; no method here writes it.
     */
    private static final String KEY_UMENG_API_PULL_STATE = "umeng_api_pull_state";
    private static final String KEY_BANNER_ADTYPE = "banner_adtype";

    private static void save(Context context, String key, String value) {
        MLog.i(TAG, "save " + key + ":" + value);
        SharePreferenceUtils.setParam(context, key, value);
    }

    private static String get(Context context, String key) {
        // An absent key yields "", which is what every string getter below falls back to.
        return (String) SharePreferenceUtils.getParam(context, key, "");
    }

    public static void saveAStatus(Context context, String value) {
        save(context, "a_status", value);
    }

    /**
     * The key is used as given, so it must already carry the uln_ prefix and lower-case platform
     * that getUln looks up.
     */
    public static void saveUln(Context context, String key, String value) {
        save(context, key, value);
    }

    public static void saveAntiAddication(Context context, String key, String value) {
        save(context, key, value);
    }

    public static void saveBannerRefreshTime(Context context, String value) {
        save(context, "refresh_time", value);
    }

    public static void saveDislikeButton(Context context, String value) {
        save(context, "dislike_button", value);
    }

    public static void saveNativeFfkkDisLike(Context context, String value) {
        save(context, "fake_dislike", value);
    }

    public static void saveIntersAdtype(Context context, String value) {
        save(context, "interstitial_adtype", value);
    }

    public static void saveLTV(Context context, String value) {
        save(context, "ltv", value);
    }

    public static void saveKeybehavior(Context context, String value) {
        save(context, "keybehavior", value);
    }

    public static void saveOpenGameDelayTime(Context context, String value) {
        save(context, "open_game_delay_time", value);
    }

    public static void saveShowPhotoPermission(Context context, String value) {
        save(context, "showphoto", value);
    }

    public static void saveFreezingType(Context context, String value) {
        save(context, "freezingadtype", value);
    }

    public static void saveNetworkNativeType(Context context, String value) {
        save(context, "nc_useTemplate", value);
    }

    public static void saveNativeCardInfo(Context context, String value) {
        save(context, "ncard", value);
    }

    /**
     * 联运登陆开关 uln_ + 当前平台小写, e.g. uln_m
     */
    public static String getUln(Context context) {
        // For example, a platform of "TP" reads the key "uln_tp"; if nothing was saved under it,
        // the result is "".
        return get(context, "uln_" + MSettings.getInstance().getPlatform().toLowerCase());
    }

    /**
     * 防沉迷开关 ana_ + 当前平台小写, e.g. ana_m
     */
    public static String getAntiAddication(Context context) {
        return get(context, "ana_" + MSettings.getInstance().getPlatform().toLowerCase());
    }

    /**
     * 是否展示权限弹窗, true unless showphoto is "0"
     */
    public static boolean shouldShowPhotoPermissionAlert(Context context) {
        // An absent key gives "", which is not "0", so the alert is shown unless the switch
        // explicitly says "0".
        return !"0".equals(get(context, "showphoto"));
    }

    /**
     * freezingadtype is a comma-separated list of frozen ad types (0 = every ad but reward,
     * 4 = splash).
     */
    public static boolean isFreezingWithType(Context context, int type) {
        String freezingType = get(context, "freezingadtype");
        MLog.i(TAG, "isFreezingWithType freezingadtype:" + freezingType + " type:" + type);
        // For example, "0, 4" splits into "0" and " 4"; after trimming, type 4 and type 0 match
        // and type 1 does not. An empty value splits into a single "", which matches no number.
        for (String item : freezingType.split(",")) {
            if (item.trim().equals(String.valueOf(type))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Boolean returned by getParam is unboxed here; the default false is used when the key is
     * absent.
     */
    public static boolean getUmengApiPullState(Context context) {
        return (boolean) SharePreferenceUtils.getParam(context, KEY_UMENG_API_PULL_STATE, false);
    }

    public static String getBannerAdtype(Context context) {
        return get(context, KEY_BANNER_ADTYPE);
    }
}
