/*
 * Application start-up that loads the asset settings, records launch times in shared preferences
 * and requests remote parameters, then saves them and broadcasts an action when they arrive. Every
 * step runs inside a catch of Throwable, so a failure only prints a stack trace and never stops
 * the app from starting.
 */
package com.lantavan.ms;

import android.app.Application;

import com.lantavan.base.setting.MSettings;
import com.lantavan.sdk.utils.MsReceiverUtil;
import com.lantavan.sdk.utils.SharePreferenceUtils;
import com.lantavan.sdk.utils.UmengOnlineParamUtil;
import com.lantavan.utils.MLog;

public class MsApplication extends Application {
    private static final String TAG = "MsApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            MLog.i(TAG, "onCreate start");
            MSettings.getInstance().init(this);
            long now = System.currentTimeMillis();
            // first_laucher_time is written only when the stored value is the 0 default, so it
            // keeps the very first start. game_start_time is overwritten on every process start.
            long firstLauncherTime = (long) SharePreferenceUtils.getParam(this, "first_laucher_time", 0L);
            if (firstLauncherTime == 0L) {
                SharePreferenceUtils.setParam(this, "first_laucher_time", now);
            }
            SharePreferenceUtils.setParam(this, "game_start_time", now);
            MLog.i(TAG, "onCreate game_start_time:" + now);
            UmengOnlineParamUtil.requestUmengByUrl(this, new UmengOnlineParamUtil.UmengGetParamByUrlListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        MLog.i(TAG, "requestUmengByUrl onSuccess:" + result);
                        UmengOnlineParamUtil.saveOnlineParampeter(getApplicationContext(), result);
                        MsReceiverUtil.sendReceiverAction(getApplicationContext(), "ms.action.umengonline.getsuccess");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
