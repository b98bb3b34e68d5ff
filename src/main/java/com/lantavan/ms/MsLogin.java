/*
 * Wraps the MiGameService login and exit flows. login goes through LoginUtil.loginReport, which
 * receives a callback that starts the SDK login. Whatever code the login reports, the result
 * triggers a broadcast that removes the splash default view. exit runs the SDK exit flow and
 * finishes the activity only on CODE_EXIT. Both methods catch any Throwable raised while starting
 * and print it.
 */
package com.lantavan.ms;

import android.app.Activity;
import android.content.Intent;

import com.lantavan.sdk.utils.MsReceiverUtil;
import com.lantavan.utils.LoginUtil;
import com.lantavan.utils.MLog;
import com.xiaomi.gamecenter.sdk.MiGameService;

/**
 * 小米联运登陆
 */
public class MsLogin {
    private static final String TAG = "MsLogin";

    public MsLogin() {
    }

    public void login(final Activity activity) {
        try {
            MLog.i(TAG, "login start");
            LoginUtil.loginReport(activity, new LoginUtil.LianyunLoginListener() {
                @Override
                public void lianyunLogin() {
                    MLog.i(TAG, "lianyunLogin start");
                    MiGameService.getInstance().login(activity, new MiGameService.LoginListener() {
                        @Override
                        public void onLogin(int code, MiGameService.Account account) {
                            MLog.i(TAG, "lianyunLogin onLogin code:" + code + " account:" + account);
                            // The broadcast goes out for every code, success or not, so the splash
                            // view is removed even when the login fails.
                            MsReceiverUtil.sendReceiverAction(activity.getApplicationContext(), "ms.action.splash.remove.defaultview");
                        }
                    });
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void exit(final Activity activity) {
        try {
            MLog.i(TAG, "exit start");
            MiGameService.getInstance().exit(activity, new MiGameService.ExitListener() {
                @Override
                public void onExit(int code) {
                    MLog.i(TAG, "exit onExit code:" + code);
                    // Any other code leaves the activity open.
                    if (code == MiGameService.CODE_EXIT) {
                        activity.finish();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {
        // Only logs; nothing here acts on the result.
        MLog.i(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
    }
}
