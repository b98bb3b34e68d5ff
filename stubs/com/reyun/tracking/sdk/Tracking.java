package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Reyun tracking SDK (an analytics service, not reachable here), which EventUtils
 * reaches by reflection: logs what it is handed.
 */
public class Tracking {
    private static final String TAG = "Tracking";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    /**
     * Only logs, where the real Reyun SDK starts tracking with this key and channel.
     */
    public static void initWithKeyAndChannelId(Context context, InitParameters parameters) {
        Log.i(TAG, "initWithKeyAndChannelId " + parameters);
    }

    public static void setEvent(String eventName) {
        Log.i(TAG, "setEvent " + eventName);
    }
}
