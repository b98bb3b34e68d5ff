/*
 * Robolectric tests that start the app against a local parameter service on port 18765, loaded
 * from a JSON file. They check what the start path stored in preferences, what request it posted,
 * and how login and exit behaved. Every check works by counting log lines captured by ShadowLog,
 * and each test must call awaitOnlineParams before asserting on anything that depends on the
 * parameter answer.
 */
package com.daltavex.tinyBattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;

import com.lantavan.LifeCycleManger;
import com.lantavan.base.setting.MSettings;
import com.lantavan.sdk.common.SwitchManager;
import com.lantavan.sdk.utils.MsReceiverUtil;
import com.lantavan.sdk.utils.SharePreferenceUtils;
import com.lantavan.utils.LoginUtil;
import com.umeng.ucc.UccServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The start command (README): the config stand-in on 127.0.0.1:18765, then the app as a phone
 * starts it (application, launcher activity through resume), its log printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startConfigService() throws Exception {
        // Captured log items remain available to count; this line only echoes them to standard
        // output as well.
        ShadowLog.stream = System.out;
        UccServer.start(18765, new File("stubs/com/umeng/ucc/params.json"));
    }

    @AfterClass
    public static void stopConfigService() {
        UccServer.stop();
    }

    /** Waits (at most 5 s) for the online-parameter answer and runs it on the main thread. */
    public static void awaitOnlineParams() throws InterruptedException {
        // Each round sleeps 20 ms and drains the main looper, so 250 rounds cap the wait at 5 s.
        // The loop ends early when either the completion or the failure line appears; on timeout
        // it returns silently and leaves the assertions to fail.
        for (int i = 0; i < 250 && count("UmengOnlineParamUtil", "onRequestComplete result") + count("UmengOnlineParamUtil", "onFail") == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Counts messages under exactly this tag that contain the text anywhere.
     */
    public static int count(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) n++;
        }
        return n;
    }

    @Test
    public void startStoresServedSwitchesAndAnnouncesThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("umeng_demo", MSettings.getInstance().getUmeng_key());
        // First start stores a nonzero start time, and the first-launch time must equal it.
        long start = (long) SharePreferenceUtils.getParam(app, "game_start_time", 0L);
        assertNotEquals(0L, start);
        assertEquals(start, SharePreferenceUtils.getParam(app, "first_laucher_time", 0L));

        // setup drives the activity through create, start and resume, which starts the parameter
        // request.
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitOnlineParams();

        assertEquals("1", SharePreferenceUtils.getParam(app, "a_status", ""));
        assertEquals("1", SwitchManager.getAntiAddication(app));
        assertEquals("30", SharePreferenceUtils.getParam(app, "refresh_time", ""));
        assertEquals("0", SharePreferenceUtils.getParam(app, "open_game_delay_time", ""));
        // An empty string is the default when nothing was saved under the platform's uln_ key.
        assertEquals("", SwitchManager.getUln(app));
        // The success action must be broadcast, and received, exactly once.
        assertEquals(1, count("LifeCycleManger", "onReceive action:ms.action.umengonline.getsuccess"));
    }

    @Test
    public void requestPostsAppAndDeviceFactsAndReportsTime() throws Exception {
        awaitOnlineParams();
        JSONObject body = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UmengOnlineParamUtil")) {
            // substring(17) skips the 17-character "requestUmengjson:" prefix; the last matching
            // line wins.
            if (item.msg.startsWith("requestUmengjson:")) body = new JSONObject(item.msg.substring(17));
        }
        assertEquals("umeng_demo", body.getString("appkey"));
        assertEquals("xiaomi", body.getString("channel"));
        assertEquals("1.27", body.getString("appVersion"));
        assertEquals(Build.BRAND, body.getString("brand"));
        assertEquals(Build.VERSION.RELEASE, body.getString("osVersion"));
        assertTrue(body.getInt("resolutionWidth") > 0 && body.getInt("resolutionHeight") > 0);
        // The request duration must be reported exactly once as an event carrying a time entry.
        assertEquals(1, count("MobclickAgent", "onEventObject umengPostUrlRequestTime {time="));
        assertEquals(1, count("UmengOnlineParamUtil", "onRequestComplete result:{\"cc\":[{\"k\":\"a_status\""));
    }

    @Test
    public void channelLoginRunsOnceAfterParamsAndBackExits() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitOnlineParams();

        assertEquals(1, count("EventUtils", "eventKey:umlogin eventJsonStr:{\"type\":\"2\",\"result\":\"1\"}"));
        assertEquals(true, SharePreferenceUtils.getParam(app, LoginUtil.SP_KEY_USE_LY_LOGIN, false));
        assertEquals(1, count("MsLogin", "lianyunLogin onLogin code:0 account:uid:"));
        assertEquals(null, LifeCycleManger.getInstance().mLayoutSplashDefaultView);

        // Sending the success action again by hand must still leave exactly one "login start"
        // line.
        MsReceiverUtil.sendReceiverAction(app, "ms.action.umengonline.getsuccess");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count("MsLogin", "login start"));

        // Request code 7 must be forwarded and logged by MsLogin.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(1, count("MsLogin", "onActivityResult requestCode:7"));
        // The back key must trigger the exit callback and finish the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, count("MsLogin", "exit onExit code:"));
        assertTrue(activity.isFinishing());
    }
}
