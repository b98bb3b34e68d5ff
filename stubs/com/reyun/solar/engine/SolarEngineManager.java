package com.reyun.solar.engine;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the SolarEngine analytics SDK (an analytics service, not reachable here): logs each
 * event it is handed.
 */
public class SolarEngineManager {
    private static final String TAG = "SolarEngineManager";
    private static final SolarEngineManager instance = new SolarEngineManager();

    public static SolarEngineManager getInstance() {
        return instance;
    }

    /**
     * Only logs, where the real SDK reports the event to its service.
     */
    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, "track " + eventName + " " + properties);
    }

    public void trackAppInstall() {
        Log.i(TAG, "trackAppInstall");
    }
}
