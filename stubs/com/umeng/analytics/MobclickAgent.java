package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (an analytics service, not reachable here): logs each event
 * it is handed.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /**
     * Only logs, where the real Umeng SDK records and uploads the event.
     */
    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i(TAG, "onEventObject " + eventId + " " + map);
    }
}
