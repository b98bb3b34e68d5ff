/*
 * Reports a request duration as a custom Umeng event: the key is the event name and the duration
 * goes under "time" in the attribute map. Any failure is printed and swallowed, so callers never
 * see it.
 */
package com.lantavan.sdk.report;

import android.content.Context;

import com.lantavan.utils.MLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟事件上报
 */
public class UmengReport {
    private static final String TAG = "UmengReport";

    public static void reportUmengRequestTime(Context context, String key, long time) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("time", time);
            MLog.i(TAG, "reportUmengRequestTime " + key + ":" + time);
            MobclickAgent.onEventObject(context, key, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
