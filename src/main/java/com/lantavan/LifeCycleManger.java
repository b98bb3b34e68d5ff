/*
 * Forwards a host activity's lifecycle, key and permission callbacks to optional splash, login,
 * float-window and event modules. It reaches each module only by reflection, usually after
 * checking that the class exists, so the bridge still runs when a module is absent. onCreate sets
 * up the shared state in order: it stores the activity, builds the permission helper, clears the
 * login flag, registers MsReceiver, overlays a default splash view, then starts login, chart init,
 * the splash ad and an onCreate event. Later steps are driven by broadcasts that MsReceiver
 * handles: removing the default view, requesting permissions, toggling splash display and retrying
 * login. Most callbacks wrap their work in a Throwable catch that only prints the stack trace.
 */
package com.lantavan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lantavan.sdk.common.SwitchManager;
import com.lantavan.sdk.constant.PlatformConstant;
import com.lantavan.sdk.utils.SharePreferenceUtils;
import com.lantavan.sdk.utils.SplashDefViewUtil;
import com.lantavan.sdk.utils.permission.PermissionHelper;
import com.lantavan.sdk.utils.permission.PermissionInterface;
import com.lantavan.unitybridge.R;
import com.lantavan.utils.MLog;

import java.lang.reflect.Method;

/**
 * 生命周期管理类
 */
public class LifeCycleManger implements  PermissionInterface{
    /**
     * Created lazily by getInstance, so every callback and the inner receiver share the fields
     * that onCreate fills in.
     */
    private static LifeCycleManger instance;
    /**
     * Assigned by registerSplashReceiver during onCreate and unregistered from the activity in
     * onDestroy. It stays null if registration never ran.
     */
    private MsReceiver mSReceiver;
    private static final String TAG = "LifeCycleManger";
    /**
     * The overlay added by showSplashDefaultView. It is reset to null after it is detached, so a
     * second remove broadcast skips the view work.
     */
    public ViewGroup mLayoutSplashDefaultView;
    /**
     * Built in onCreate with this object as its PermissionInterface, so the helper can call back
     * into getPermissions and the success and fail hooks. While it is null, show-permission
     * broadcasts and permission results are ignored.
     */
    private PermissionHelper mPermissionHelper;
    /**
     * Keeps MsLogin.login to one successful call per onCreate. onCreate resets it to false, and
     * login sets it only after the reflective call returns without throwing.
     */
    public boolean mHasPerformLogin;//是否执行过登陆了
    /**
     * The activity from the latest onCreate. login passes it to MsLogin, and the permission result
     * hooks take its application context from it, so those hooks depend on onCreate having run.
     */
    private Activity mActivity;
    /**
     * Preference key that either permission outcome sets to true. The show-permission branch of
     * MsReceiver reads it to decide whether to request again.
     */
    private static final String SP_HAS_SHOW_PERMISSION = "has_show_permission";

    /**
     * Private constructor, so the only instance comes from getInstance.
     */
    private LifeCycleManger() {

    }

    /**
     * Lazy creation without locking: the first caller builds the instance and each later call
     * returns that same object.
     */
    public static LifeCycleManger getInstance() {
        if (instance == null) {
            instance = new LifeCycleManger();
        }
        return instance;
    }

    /**
     * A non-static inner class, so it reads the outer singleton's fields and calls its private
     * methods directly. It dispatches on the intent action; any action not matched below is
     * ignored.
     */
    public class MsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                MLog.i(TAG, "onReceive start");
                String action = intent.getAction();
                MLog.i(TAG, "onReceive action:" + action);
                // These action strings must match the ones added in registerSplashReceiver. A new
                // case also needs its action added to that filter, or it is never delivered.
                if ("ms.action.splash.remove.defaultview".equals(action)) {
                    MLog.i(TAG, "onReceive 删除开屏默认图");
                    removeSplashDefaultView();
                } else if ("ms.action.show.permission".equals(action)) {
                    MLog.i(TAG, "onReceive 开始授权:" + (mPermissionHelper != null));
                    // Two gates come before any prompt: the switch check, then the stored flag.
                    // Example: switch true, flag false and helper present leads to
                    // requestPermissions followed by setReportState(true). If the switch is true
                    // but the flag is true, nothing is requested.
                    boolean shouldShowPhotoPermissionAlert = SwitchManager.shouldShowPhotoPermissionAlert(context);
                    if(shouldShowPhotoPermissionAlert){
                        MLog.i(TAG, "onReceive 友盟控制 可以展示权限弹窗");

                        // The default false covers a key that was never written. The Object result
                        // is cast to Boolean and unboxed by the if.
                        Boolean hasShowPermission = (Boolean)SharePreferenceUtils.getParam(context,SP_HAS_SHOW_PERMISSION,false);
                        if(hasShowPermission){
                            MLog.i(TAG, "onReceive 已经点过授权 不再展示授权窗口");
                        }else {
                            MLog.i(TAG, "onReceive 没有展示过授权窗口 可以弹授权窗口");
                            // A null helper means onCreate has not run, so the request is skipped
                            // without notice.
                            if (mPermissionHelper != null) {
                                mPermissionHelper.requestPermissions();
                                mPermissionHelper.setReportState(true);
                            }
                        }
                    }else {
                        MLog.i(TAG, "onReceive 友盟控制 不可以展示权限弹窗");
                    }

                }else if("ms.action.cannotshow.splash".equals(action)){
                    MLog.i(TAG, "onReceive 通知不能展示开屏广告");
                    setCanShowSplash(false);
                }else if("ms.action.canshow.splash".equals(action)){
                    MLog.i(TAG, "onReceive 通知可以展示开屏广告");
                    setCanShowSplash(true);
                }else if("ms.action.umengonline.getsuccess".equals(action)){
                    MLog.i(TAG, "onReceive 友盟在线参数获取成功了，执行登陆操作");
                    // login checks mHasPerformLogin itself, so this broadcast does nothing if
                    // onCreate already logged in successfully.
                    login();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置是否可以展示开屏广告
         * @param canShowSplash 是否可以展示开屏广告
         */
        private void setCanShowSplash(boolean canShowSplash){
            try{
                Class<?> msSplashClass = Class.forName("com.lantavan.ms.MsSplash");
                Method getInstanceMethod = msSplashClass.getMethod("getInstance");
                Object msSplash =   getInstanceMethod.invoke(null);
                Method setCanShowSplashMethod = msSplashClass.getMethod("setCanShowSplash",boolean.class);
                setCanShowSplashMethod.invoke(msSplash,canShowSplash);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 当activity创建时，调用这个方法
     */
    public void onCreate(Activity activity) {
        try {
            MLog.i(TAG, "onCreate");
            mActivity = activity;
            mPermissionHelper = new PermissionHelper(activity, this);
            mHasPerformLogin = false;
            registerSplashReceiver(activity);
            showSplashDefaultView(activity);
            loginLianYun(activity);
            initChartAndReportReliInstall(activity);
            showSplashAD(activity);
            reportOncreate(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 登陆联运
     */
    private void loginLianYun(Activity activity){
        try{
            MLog.i(TAG, "loginLianYun  start");
            String platform = getPlatform();
            MLog.i(TAG, "loginLianYun platform:"+platform);
            if(PlatformConstant.TOPON.equals(platform)){
                MLog.i(TAG, "loginLianYun topon变现不用做登陆处理");
                return;
            }
            boolean umengPullState = SwitchManager.getUmengApiPullState(activity.getApplicationContext());
            MLog.i(TAG, "loginLianYun umengApiPullState:"+umengPullState);
            if(!umengPullState){
                MLog.i(TAG, "loginLianYun 友盟在线参数还没有获取成功，等获取成功后再登陆 return");
                return;
            }
            MLog.i(TAG, "loginLianYun 在onCreate中执行登陆");
            login();
            MLog.i(TAG, "loginLianYun end");
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 登陆
     */
    private void login(){
        try{
            if(mHasPerformLogin){//已经执行过登陆 不再执行
                MLog.i(TAG, "login 已经执行过 不再执行");
                return;
            }
            boolean isClassExist = classIsExist("com.lantavan.ms.MsLogin");
            if(!isClassExist){
                MLog.i(TAG, "login MsLogin 不存在取消登陆 return");
                return;
            }
            MLog.i(TAG, "login 开始执行登陆");
            Class<?> msLoginClass = Class.forName("com.lantavan.ms.MsLogin");
            Object msLogin = msLoginClass.getDeclaredConstructor().newInstance();
            Method loginMethod = msLoginClass.getMethod("login", Activity.class);
            loginMethod.invoke(msLogin,mActivity);
            mHasPerformLogin = true;
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 当activity 调用onStart时，调用这个方法
     */
    public void onStart(Activity activity) {
        MLog.i(TAG, "onStart");
    }


    /**
     * 当activity 调用onResume时，调用这个方法
     */
    public void onResume(Activity activity) {
        try {
            MLog.i(TAG, "onResume start");
            boolean isClassExist = classIsExist("com.lantavan.ms.networkplugin.HwPluginUtil");
            if (isClassExist) {//展示浮标
                Class<?> hwPluginUtilClass = Class.forName("com.lantavan.ms.networkplugin.HwPluginUtil");
                Method showFloatWindowMethod = hwPluginUtilClass.getMethod("showFloatWindow", Activity.class);
                showFloatWindowMethod.invoke(null, activity);
            }
            boolean isCloseSplashAD = isCloseSplashAD(activity.getApplicationContext());
            if(isCloseSplashAD){
                MLog.i(TAG, "onResume 开屏广告开关已关闭 不展示开屏广告");
                return;
            }
            MLog.i(TAG, "onResume 开屏广告开关已开启 可以展示开屏广告");
            boolean isSplashClassExist = classIsExist("com.lantavan.ms.MsSplash");
            if (isSplashClassExist) {
                Class<?> msSplashClass = Class.forName("com.lantavan.ms.MsSplash");
                Method getInstanceMethod = msSplashClass.getMethod("getInstance");
                Object msSplash = getInstanceMethod.invoke(null);
                Method onResumeMethod = msSplashClass.getMethod("onResume", Activity.class);
                onResumeMethod.invoke(msSplash, activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 当activity 调用onPause时，调用这个方法
     */
    public void onPause(Activity activity) {
        try {
            MLog.i(TAG, "onPause");
            boolean isClassExist = classIsExist("com.lantavan.ms.networkplugin.HwPluginUtil");
            if (isClassExist) {//隐藏浮标
                Class<?> hwPluginUtilClass = Class.forName("com.lantavan.ms.networkplugin.HwPluginUtil");
                Method hideFloatWindowMethod = hwPluginUtilClass.getMethod("hideFloatWindow", Activity.class);
                hideFloatWindowMethod.invoke(null, activity);
            }
            boolean isSplashClassExist = classIsExist("com.lantavan.ms.MsSplash");
            if (isSplashClassExist) {//告知开屏广告 activity生命周期onPause
                Class<?> msSplashClass = Class.forName("com.lantavan.ms.MsSplash");
                Method getInstanceMethod = msSplashClass.getMethod("getInstance");
                Object msSplash = getInstanceMethod.invoke(null);
                Method onPauseMethod = msSplashClass.getMethod("onPause", Activity.class);
                onPauseMethod.invoke(msSplash, activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 当activity 调用onRestart时，调用这个方法
     */
    public void onRestart(Activity activity) {
        try {
            MLog.i(TAG, "onRestart");
            boolean isClassExist = classIsExist("com.lantavan.ms.MsSplash");
            if (isClassExist) {
                Class<?> msSplashClass = Class.forName("com.lantavan.ms.MsSplash");
                Method getInstanceMethod = msSplashClass.getMethod("getInstance");
                Object msSplash = getInstanceMethod.invoke(null);
                Method onRestartMethod = msSplashClass.getMethod("onRestart", Activity.class);
                onRestartMethod.invoke(msSplash, activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 当activity 调用onNewIntent时，调用这个方法
     */
    public void onNewIntent(Activity activity, Intent intent) {
        MLog.i(TAG, "onNewIntent");
    }

    /**
     * 当activity 调用onStop时，调用这个方法
     */
    public void onStop(Activity activity) {
        try {
            MLog.i(TAG, "onStop");
            boolean isClassExist = classIsExist("com.lantavan.ms.MsSplash");
            if (isClassExist) {
                Class<?> msSplashClass = Class.forName("com.lantavan.ms.MsSplash");
                Method getInstanceMethod = msSplashClass.getMethod("getInstance");
                Object msSplash = getInstanceMethod.invoke(null);
                Method onStopMethod = msSplashClass.getMethod("onStop", Activity.class);
                onStopMethod.invoke(msSplash, activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 当activity 调用onActivityResult时，调用这个方法
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            MLog.i(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
            boolean isClassExist = classIsExist("com.lantavan.ms.MsLogin");
            if (isClassExist) {
                Class<?> msLoginClass = Class.forName("com.lantavan.ms.MsLogin");
                Object msLogin = msLoginClass.getDeclaredConstructor().newInstance();
                Method onActivityResultMethod = msLoginClass.getMethod("onActivityResult", Activity.class, Integer.class, Integer.class, Intent.class);
                onActivityResultMethod.invoke(msLogin, activity, requestCode, resultCode, data);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 当activity 调用onKeyDown时，调用这个方法
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        try {
            MLog.i(TAG, "onKeyDown keyCode:" + keyCode);
            // The flags show the system volume UI and play the feedback sound on each step.
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                MLog.i(TAG, "onKeyDown 点了返回键");
                boolean isClassExist = classIsExist("com.lantavan.ms.MsLogin");
                if (isClassExist) {
                    MLog.i(TAG, "MsLogin 不存在不用执行exit return");
                    Class<?> msLoginClass = Class.forName("com.lantavan.ms.MsLogin");
                    Object msLogin = msLoginClass.getDeclaredConstructor().newInstance();
                    Method exitMethod = msLoginClass.getMethod("exit", Activity.class);
                    exitMethod.invoke(msLogin, activity);
                    MLog.i(TAG, "onKeyDown 点了返回键 exit end");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 当activity 调用onBackPressed时，调用这个方法
     */
    public void onBackPressed(Activity activity) {
        try {
            MLog.i(TAG, "onBackPressed start");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 当activity 调用onDestroy时，调用这个方法
     */
    public void onDestroy(Activity activity) {
        try {
            MLog.i(TAG, "onDestroy:" + mSReceiver);
            if (mSReceiver != null) {
                activity.unregisterReceiver(mSReceiver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报oncreate事件
     */
    private void reportOncreate(Activity activity) {
        try {
            MLog.i(TAG, "reportOncreate start");
            String platform = getPlatform();
            Class<?> eventUtilsClass = Class.forName("com.lantavan.utils.EventUtils");
            Method sendEventMethod = eventUtilsClass.getMethod("sendEvent", Context.class, String.class, String.class);
            sendEventMethod.invoke(null, activity.getApplicationContext(), "onCreate", platform);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取平台号
     */
    private String getPlatform() {
        try {
            Class<?> mSettingsClass = Class.forName("com.lantavan.base.setting.MSettings");
            Method getInstanceMethod = mSettingsClass.getMethod("getInstance");
            Object mSettings = getInstanceMethod.invoke(null);
            Method getPlatformMethod = mSettingsClass.getMethod("getPlatform");
            // A null result is passed through unchanged. Callers compare it with
            // PlatformConstant.TOPON.equals, which is false for null.
            return (String) getPlatformMethod.invoke(mSettings);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any failure yields an empty string. That never matches TOPON ("TP"), so the splash
        // switches, chart init and login all take the non-topon path.
        return "";
    }

    /**
     * 展示开屏广告
     */
    private void showSplashAD(Activity activity) {
        try {
            MLog.i(TAG, "showSplashAD start");
            boolean isCloseSplashAD = isCloseSplashAD(activity.getApplicationContext());
            if(isCloseSplashAD){
                MLog.i(TAG, "showSplashAD 开屏广告开关已关闭 不展示开屏广告 return");
                return;
            }
            boolean isClassExist = classIsExist("com.lantavan.ms.MsSplash");
            if (isClassExist) {
                Class<?> msSplashClass = Class.forName("com.lantavan.ms.MsSplash");
                Method getInstanceMethod = msSplashClass.getMethod("getInstance");
                Object msSplash = getInstanceMethod.invoke(null);
                Method startShowMethod = msSplashClass.getMethod("startShow", Activity.class);
                startShowMethod.invoke(msSplash, activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否关闭开屏广告
     */
    private boolean isCloseSplashAD(Context context){
        String platform = getPlatform();
        if(PlatformConstant.TOPON.equals(platform)){//这是topon平台，不用开关控制
            MLog.i(TAG, "isCloseSplashAD 这是topon平台，不用开关控制");
            return false;
        }
        //广告总开关是否关闭 除RV外，其他广告都关闭
        boolean isClose = SwitchManager.isFreezingWithType(context,0);
        if(isClose){
            MLog.i(TAG, "isCloseSplashAD 广告总开关已关闭，除RV外，其他广告都关闭，所以不能展示开屏广告");
            return true;
        }else{
            MLog.i(TAG, "isCloseSplashAD 广告总开关是开的，接下来判断针对开屏的单个开关是否开启");
            //对开屏的开关单独控制
            isClose =  SwitchManager.isFreezingWithType(context,4);
            MLog.i(TAG, "isCloseSplashAD end isClose:"+isClose);
            return isClose;
        }
    }

    /**
     * 初始化热云
     */
    private void initChartAndReportReliInstall(Activity activity) {
        try {
            MLog.i(TAG, "initReyunAndReportReliInstall start");
            String platform = getPlatform();
            if(PlatformConstant.TOPON.equals(platform)){
                MLog.i(TAG, "initReyunAndReportReliInstall topon变现 不需要在onCrete 初始化热云，在防沉迷验证通过时已经初始化过热云了");
                return;
            }
            Class<?> eventUtilsClass = Class.forName("com.lantavan.utils.EventUtils");
            Method initReyunMethod = eventUtilsClass.getMethod("initChart", Application.class, Context.class);
            initReyunMethod.invoke(null, activity.getApplication(), activity.getApplicationContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示开屏 默认图
     */
    private void showSplashDefaultView(Activity activity) {
        try {
            MLog.i(TAG, "showSplashDefaultView start");
            String platform = getPlatform();
            MLog.i(TAG, "showSplashDefaultView platform:"+platform);
            MLog.i(TAG, "showSplashDefaultView 开始展示默认图");
            // Inflating with a null root attaches nothing and takes no parent layout params; the
            // size comes from the addView call below.
            mLayoutSplashDefaultView = (ViewGroup) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.layout_splash_default, null);
            RelativeLayout rlSplashRoot = mLayoutSplashDefaultView.findViewById(R.id.rl_splash_root);
            SplashDefViewUtil.fillDataView(activity,rlSplashRoot);
            ViewGroup rootFrl = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            rootFrl.addView(mLayoutSplashDefaultView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            MLog.i(TAG, "showSplashDefaultView end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 注册开屏相关广播事件
     */
    private void registerSplashReceiver(Activity activity) {
        try {
            MLog.i(TAG, "registerSplashReceiver start");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ms.action.splash.remove.defaultview");
            intentFilter.addAction("ms.action.show.permission");
            intentFilter.addAction("ms.action.cannotshow.splash");
            intentFilter.addAction("ms.action.canshow.splash");
            intentFilter.addAction("ms.action.umengonline.getsuccess");
            mSReceiver = new MsReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(mSReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(mSReceiver, intentFilter);
            }
            MLog.i(TAG, "registerSplashReceiver end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除闪屏默认图
     */
    private void removeSplashDefaultView() {
        try{
            MLog.i(TAG, "removeSplashDefaultView start");
            if (mLayoutSplashDefaultView != null && mLayoutSplashDefaultView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mLayoutSplashDefaultView.getParent();
                parent.removeView(mLayoutSplashDefaultView);
                mLayoutSplashDefaultView = null;
                MLog.i(TAG, "removeSplashDefaultView end");
            }
            Class<?> msSplashClass = Class.forName("com.lantavan.ms.MsSplash");
            Method getInstanceMethod = msSplashClass.getMethod("getInstance");
            Object msSplash =   getInstanceMethod.invoke(null);
            Method splashViewRemoveMethod = msSplashClass.getMethod("splashDefViewRemove");
            splashViewRemoveMethod.invoke(msSplash);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 权限申请结果回调时，调用这个方法
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try{
            MLog.i(TAG, "onRequestPermissionsResult start");
            if(mPermissionHelper != null){
                boolean result =  mPermissionHelper.requestPermissionsResult(requestCode,permissions,grantResults);
                MLog.i(TAG, "result:"+result);
                return result;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fixed code reported to the helper through PermissionInterface. onRequestPermissionsResult
     * passes every request code on to the helper unfiltered.
     */
    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }

    /**
     * API 23 to 27 requests two permissions, API 28 and above requests storage only, and below 23
     * the array is empty. Example: SDK_INT 26 returns both permissions, and 30 returns one.
     */
    @Override
    public String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            MLog.i(TAG, "getPermissions 两个权限都弹");
            return new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MLog.i(TAG, "getPermissions 只弹sd卡权限");
            return new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        } else {
            MLog.i(TAG, "getPermissions  两个权限都不弹");
            return new String[]{};
        }
    }

    /**
     * Stores the same flag as the success hook, so after any outcome later show-permission
     * broadcasts skip the request. It requires mActivity from onCreate.
     */
    @Override
    public void requestPermissionsFail() {
        MLog.i(TAG, "requestPermissionsFail");
        SharePreferenceUtils.setParam(mActivity.getApplicationContext(),SP_HAS_SHOW_PERMISSION,true);
    }

    /**
     * Sets the flag, so the show-permission branch will not request again. It requires mActivity
     * from onCreate.
     */
    @Override
    public void requestPermissionsSuccess() {
        MLog.i(TAG, "requestPermissionsSuccess");
        SharePreferenceUtils.setParam(mActivity.getApplicationContext(),SP_HAS_SHOW_PERMISSION,true);
    }

    /**
     * 类是否存在
     * @param clazz 类名称 例如com.lantavan.Xxx
     */
    public static boolean classIsExist(String clazz){
        try{
            Class.forName(clazz);
            return true;
        }catch (ClassNotFoundException e){
            return false;
        }
    }
}
