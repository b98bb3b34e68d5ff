/*
 * Decides at startup whether to run the in-house age verification or go straight to the permission
 * popup, then reports that decision as a "uaa" custom event. The choice reads the login mode
 * stored by LoginUtil.loginReport and an online switch from SwitchManager, so loginReport should
 * have run first. The popup is requested through a broadcast action.
 */
package com.lantavan.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.lantavan.sdk.addiction.AntiAddictionController;
import com.lantavan.sdk.addiction.listener.OnAddictionListener;
import com.lantavan.sdk.common.SwitchManager;
import com.lantavan.sdk.utils.MsReceiverUtil;
import com.lantavan.sdk.utils.SharePreferenceUtils;

import org.json.JSONObject;

public class FCMPluginUtil {
    private static final String TAG = "FCMPluginUtil";
    private static final int FCM_SHOW_IS = 1;
    private static final int FCM_SHOW_NO = 2;

    private static final int A_STATUS_USE_ONLINE = 1;
    private static final int A_STATUS_USE_LOCAL = 2;
    private static final String KEY_UAA = "uaa";

    public static void showAddication(final Activity activity) {
        int resultType = FCM_SHOW_IS;
        int type = A_STATUS_USE_LOCAL;

        // 如果是用的联运的登陆 不再展示防沉迷
        MLog.i(TAG,"showAddication strat");
        // Defaults to true when the flag was never stored, so without a prior loginReport this
        // path shows the popup and returns without sending the uaa event.
        boolean useLianyunLogin = (boolean) SharePreferenceUtils.getParam(activity.getApplicationContext(), LoginUtil.SP_KEY_USE_LY_LOGIN, true);
        if (useLianyunLogin) {
            MLog.e(TAG, "showAddication 用的联运登陆 不再展示自研的防沉迷 显示权限弹窗");
            showPermissionPop(activity);
            return;
        }

        String aStatus = SwitchManager.getAntiAddication(activity.getApplicationContext());
        if (TextUtils.isEmpty(aStatus)) {
            MLog.i(TAG, "showAddication 没有获取到友盟在线参数 默认显示防沉迷:" + aStatus);
            showFCM(activity);
        } else {
            MLog.e(TAG, "showAddication 有获取到友盟在线参数:" + aStatus);
            if(aStatus.equals("1")){
                //正常显示防沉迷验证
                MLog.i(TAG, "showAddication 友盟在线参数控制 显示防沉迷");
                showFCM(activity);
            }else if(aStatus.equals("0")){
                //不弹防沉迷验证，直接弹出隐私弹窗
                MLog.i(TAG, "showAddication 友盟在线参数控制 不显示防沉迷，弹出隐私弹窗 ");
                showPermissionPop(activity);
                // Only the "0" case records result 2; empty, "1" and any other value run
                // verification and keep result 1. result says whether verification was started,
                // not whether it passed.
                resultType = FCM_SHOW_NO;
            }else {
                MLog.i(TAG, "showAddication else 友盟在线参数控制 显示防沉迷");
                showFCM(activity);
            }
            type = A_STATUS_USE_ONLINE;
        }

        //上报uaa
        String reportData = getUMReportData(resultType, type);
        MLog.i(TAG, "showAddication 上报uaa reportData:" + reportData);
        EventUtils.reportCustomEvent(activity.getApplicationContext(), KEY_UAA, reportData);
    }
    private static void showFCM(final Activity activity) {
        AntiAddictionController.init(activity, new OnAddictionListener() {
            @Override
            public void onSuccess() {
                MLog.i(TAG, "showFCM onSuccess 防沉迷验证通过，展示权限弹窗");
                showPermissionPop(activity);
            }

            @Override
            public void onFail(int errCode) {
                // On failure only a log line is written, so the permission popup is not shown on
                // this path.
                MLog.i(TAG, "showAddication onFail 防沉迷验证失败:" + errCode);
            }
        });
    }
    /**
     * 展示隐私权限弹窗
     */
    private static void showPermissionPop(final Activity activity) {
        MsReceiverUtil.sendReceiverAction(activity, "ms.action.show.permission");
    }

    private static String getUMReportData(int resultType, int type) {
        try {
            JSONObject object = new JSONObject();
            object.put("result",resultType);
            object.put("type",type);
            return object.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            // An empty string comes back if JSON building fails, and that empty string is still
            // sent as the event data.
            return "";
        }
    }
}
