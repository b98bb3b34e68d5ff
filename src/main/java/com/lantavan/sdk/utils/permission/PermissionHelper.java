/*
 * Requests whichever listed permissions are not yet granted and turns the outcome into one success
 * or fail callback. requestPermissions filters the list with checkSelfPermission and then either
 * calls success at once or starts a system request with the interface's request code. The activity
 * must forward its permission result to requestPermissionsResult, which ignores other codes,
 * requires every permission to be granted, and can report a permission event.
 */
package com.lantavan.sdk.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.lantavan.utils.EventUtils;
import com.lantavan.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请帮助类
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    private static final String KEY_PERMISSION = "permission";
    /**
     * Values written into the reported JSON: 1 when everything was granted, 2 otherwise.
     */
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAIL = 2;
    private final Activity mActivity;
    private final PermissionInterface mPermissionInterface;
    /**
     * False by default; it must be set before the result arrives for the event to be sent.
     */
    private boolean mReportState;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    public void setReportState(boolean reportState) {
        mReportState = reportState;
    }

    /**
     * 申请还没有授予的权限，都已授予时直接回调成功
     */
    public void requestPermissions() {
        try {
            List<String> deniedPermissions = new ArrayList<>();
            for (String permission : mPermissionInterface.getPermissions()) {
                // Activity.checkSelfPermission and requestPermissions need API 23.
                if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
            MLog.i(TAG, "requestPermissions denied:" + deniedPermissions);
            // With nothing missing, including an empty list, success is called with no dialog and
            // no event report.
            if (deniedPermissions.isEmpty()) {
                mPermissionInterface.requestPermissionsSuccess();
                return;
            }
            mActivity.requestPermissions(deniedPermissions.toArray(new String[0]), mPermissionInterface.getPermissionsRequestCode());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限申请结果，不是本次申请的请求码返回false
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // An interrupted request arrives with empty arrays and counts as not granted.
        boolean allGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            // Any denial turns the result false; for example, [GRANTED, DENIED] gives false.
            allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        MLog.i(TAG, "requestPermissionsResult allGranted:" + allGranted + " reportState:" + mReportState);
        if (allGranted) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mPermissionInterface.requestPermissionsFail();
        }
        if (mReportState) {
            // For example, a denial sends {"result":2}. Only this path reports; the immediate
            // success in requestPermissions does not.
            EventUtils.reportCustomEvent(mActivity.getApplicationContext(), KEY_PERMISSION, "{\"result\":" + (allGranted ? RESULT_SUCCESS : RESULT_FAIL) + "}");
        }
        // true tells the activity this helper handled the result.
        return true;
    }
}
