package com.lantavan.ms;

import android.app.Activity;

import com.lantavan.impl.MsSplashListener;
import com.lantavan.sdk.utils.MsReceiverUtil;
import com.lantavan.utils.FCMPluginUtil;
import com.lantavan.utils.MLog;

public class MsSplash {
    private static final String TAG = "MsSplash";
    private static MsSplash msSplash = null;

    private MsSplash() {
    }

    public static MsSplash getInstance() {
        if(msSplash == null) {
            msSplash = new MsSplash();
        }
        return msSplash;
    }
    private MsSplashListener mSplashListener;

    public void startShow(Activity activity) {
        startShow(activity, mSplashListener);
    }

    public void startShow(Activity activity, MsSplashListener msSplashListener) {
        try {
            MLog.i(TAG, "startShow sdk.init:" + msSplashListener);
            mSplashListener = msSplashListener;
            MsReceiverUtil.sendReceiverAction(activity.getApplicationContext(), "ms.action.splash.remove.defaultview");
        }catch (Throwable tr){
            tr.printStackTrace();
        }
    }

    public void gameLoadingFinish(Activity activity) {
        MLog.i(TAG,"gameLoadingFinish start");
        FCMPluginUtil.showAddication(activity);
        if(mSplashListener != null){
            mSplashListener.splashEnd();
        }
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void setCanShowSplash(boolean canShowSplash) {
        MLog.i(TAG, "setCanShowSplash:" + canShowSplash);
    }

    public void splashDefViewRemove() {
        MLog.i(TAG, "splashDefViewRemove");
    }
}
