/*
 * A thin wrapper over android.util.Log: i logs at info, e and elog both log at error, and tlog
 * joins several parts into one info line.
 */
package com.lantavan.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * 日志工具类
 */
public class MLog {
    private static final String TAG = "MLog";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void elog(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * One part is logged under TAG; with two or more the first part is the tag and the rest the
     * message.
     */
    public static void tlog(String... parts) {
        // Zero parts logs nothing; for example, tlog("A", "b", "c") logs "b c" under tag A.
        if (parts.length == 1) {
            Log.i(TAG, parts[0]);
        } else if (parts.length > 1) {
            Log.i(parts[0], String.join(" ", Arrays.copyOfRange(parts, 1, parts.length)));
        }
    }
}
