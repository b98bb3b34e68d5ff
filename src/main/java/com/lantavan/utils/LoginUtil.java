/*
 * Chooses between the joint-operation login and the in-house login from an online switch, reports
 * the choice as an "umlogin" custom event and stores it under SP_KEY_USE_LY_LOGIN, which
 * FCMPluginUtil.showAddication reads later. The joint-operation path hands control to a
 * caller-supplied listener, and the other path broadcasts an action to remove the default splash
 * view.
 */
package com.lantavan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lantavan.base.setting.MSettings;
import com.lantavan.sdk.common.SwitchManager;
import com.lantavan.sdk.utils.MsReceiverUtil;
import com.lantavan.sdk.utils.SharePreferenceUtils;

import org.json.JSONObject;

/**
 * Login处理类
 */
public class LoginUtil {
    private static final String TAG = "LoginUtil";
    /**
     * Event "type" values: 1 when the API pull state is set, 3 when it is not, and 2 when no
     * switch value was found and a default was used.
     */
    private static final String UL_TYPE_ONLINE = "1";
    private static final String UL_TYPE_DEFAULT = "2";
    private static final String UL_TYPE_POST_URL = "3";
    private static final String LY_LOGIN_IS = "1";
    private static final String LY_LOGIN_NO = "2";
    private static final String KEY_UMLOGIN = "umlogin";
    public static final String SP_KEY_USE_LY_LOGIN = "is_use_lianyun_login";

    public static void loginReport(Context context, final LianyunLoginListener lianyunLoginListener) {
        try {
            if(context == null){
                MLog.e(TAG, "loginReport context==null return");
                return;
            }
            boolean useLianyunLogin = false;
            String ulType = UL_TYPE_ONLINE;
            String uln = SwitchManager.getUln(context);
            if (TextUtils.isEmpty(uln)) {
                MLog.e(TAG, "loginReport useLogin_online 没有获取到友盟在线参数:" + uln);
                String channel = MSettings.getInstance().getChannel();
                // With no switch value, only the "xiaomimig" channel keeps the in-house login;
                // every other channel, including a null one, falls back to joint-operation login.
                if("xiaomimig".equals(channel)) {
                    MLog.e(TAG,"loginReport mig包 没有获取到友盟在线参数 不使用小米登陆 isUseLYLogin" + useLianyunLogin);
                } else {
                    useLianyunLogin = true;
                    MLog.e(TAG, "loginReport 联运包 没有获取到友盟在线参数 使用联运登陆 isUseLYLogin:" + useLianyunLogin);
                }
                ulType = UL_TYPE_DEFAULT;
                MLog.e(TAG, "loginReport  没有获取到友盟在线参数:" + uln + " ulType:" + ulType);
            } else {
                boolean umengApiPullState = SwitchManager.getUmengApiPullState(context);
                MLog.e(TAG, "loginReport 获取到了友盟参数 umengApiPullState:"+umengApiPullState);
                if(umengApiPullState) {
                    MLog.e(TAG, "loginReport 获取到了友盟参数 用友盟api获取的");
                    //走友盟api请求的
                    ulType = UL_TYPE_ONLINE;
                } else {
                    //走post url请求的
                    ulType = UL_TYPE_POST_URL;
                    MLog.e(TAG, "loginReport 获取到了友盟参数 用post url方式获取的");
                }

                // Only "2" selects the in-house login; "1" and any unrecognised non-empty value
                // select joint-operation login.
                if (LY_LOGIN_IS.equals(uln)) {
                    useLianyunLogin = true;
                    MLog.e(TAG, "loginReport USE_LOGIN_LY useLogin_online 获取到了友盟在线参数 使用联运登陆");
                } else if (LY_LOGIN_NO.equals(uln)) {
                    useLianyunLogin = false;
                    MLog.e(TAG, "loginReport USE_LOGIN_LANTAVAN useLogin_online 获取到了友盟在线参数 不使用联运登陆，进入游戏后需要使用自研防沉迷");
                } else {
                    useLianyunLogin = true;
                    MLog.e(TAG, "loginReport else useLogin_online 获取到了友盟在线参数 使用联运登陆");
                }
                MLog.e(TAG, "loginReport useLogin_online 获取到了友盟在线参数:" + uln+" isUseLYLogin:"+ useLianyunLogin +" ulType:"+ulType);
            }
            String reportData;
            if (useLianyunLogin) {
                // Example: uln "1" with the API pull state set gives {"type":"1","result":"1"};
                // uln "2" without it gives {"type":"3","result":"2"}.
                reportData = getUMReportData(ulType, LY_LOGIN_IS);
                MLog.e(TAG, "loginReport 触发联运登陆"+ " isUseLYLogin:" + useLianyunLogin + " ulType:" + ulType + " reportData:" + reportData);
                EventUtils.reportCustomEvent(context, KEY_UMLOGIN, reportData);
                // The flag is stored before the listener runs, so code started by lianyunLogin
                // already sees the joint-operation mode.
                SharePreferenceUtils.setParam(context, SP_KEY_USE_LY_LOGIN, true);
                //直接走联运登陆
                if (lianyunLoginListener != null) {
                    MLog.e(TAG, "loginReport 触发联运登陆 回调lianyunLogin");
                    lianyunLoginListener.lianyunLogin();
                }
            } else {
                //不使用联运登陆
                //如果是不用的联运登陆 可以立即移除默认大图
                MsReceiverUtil.sendReceiverAction(context, "ms.action.splash.remove.defaultview");
                MLog.e(TAG, "loginReport 不是用联运登陆 可以现在移除默认大图");


                reportData = getUMReportData(ulType, LY_LOGIN_NO);
                MLog.e(TAG, "loginReport 不使用联运登陆"+ " isUseLYLogin:" + useLianyunLogin + " ulType:" + ulType + " reportData:" + reportData);
                EventUtils.reportCustomEvent(context, KEY_UMLOGIN, reportData);
                //记录 当前使用的登陆方式
                SharePreferenceUtils.setParam(context, SP_KEY_USE_LY_LOGIN, false);
            }
        } catch (Throwable e) {
            // Any Throwable, including one from the listener, is printed and swallowed; if it
            // happens before setParam, the flag stored earlier is kept.
            e.printStackTrace();
        }
    }

    /**
     * Unlike the FCMPluginUtil helper, both fields are strings: key fills "type" and value fills
     * "result". Returns an empty string if building fails.
     */
    private static String getUMReportData(String key, String value) {
        try {
            JSONObject object = new JSONObject();
            object.put("type",key);
            object.put("result",value);
            return object.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 联运登陆回调
     */
    public interface LianyunLoginListener {
        /**
         * Called synchronously from loginReport, and only on the joint-operation path.
         */
        void lianyunLogin();
    }

}
