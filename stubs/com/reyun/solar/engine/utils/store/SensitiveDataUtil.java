package com.reyun.solar.engine.utils.store;

import android.content.Context;

/**
 * Stand-in for SolarEngine's OAID helper: this device has no OAID service, so the OAID is empty.
 */
public class SensitiveDataUtil {

    public static String getOaid(Context context) {
        return "";
    }
}
