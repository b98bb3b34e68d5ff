/*
 * Broadcasts a bare action as an intent addressed to this app's own package, for example to
 * announce that online parameters have arrived.
 */
package com.lantavan.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.lantavan.utils.MLog;

/**
 * 发送应用内广播
 */
public class MsReceiverUtil {
    private static final String TAG = "MsReceiverUtil";

    public static void sendReceiverAction(Context context, String action) {
        MLog.i(TAG, "sendReceiverAction:" + action);
        // The intent carries only the action and no extras, so receivers can tell events apart by
        // action alone.
        Intent intent = new Intent(action);
        // The receiver is registered not-exported, so the broadcast is limited to this package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
