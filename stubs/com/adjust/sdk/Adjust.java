package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the Adjust SDK (an analytics service, not reachable here), which EventUtils reaches
 * by reflection: logs each event it is handed.
 */
public class Adjust {
    private static final String TAG = "Adjust";

    /**
     * Only logs, where the real Adjust SDK sends the event to its servers.
     */
    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event);
    }
}
