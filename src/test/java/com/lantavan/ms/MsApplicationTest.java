/*
 * Checks MsApplication's start when no config service answers, and what a repeated onCreate does
 * with the stored launch times. It uses AppStartTest's awaitOnlineParams and count helpers.
 */
package com.lantavan.ms;

import static com.daltavex.tinyBattle.AppStartTest.awaitOnlineParams;
import static com.daltavex.tinyBattle.AppStartTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.daltavex.tinyBattle.MainActivity;
import com.lantavan.sdk.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** No config service listens here: the start goes on without online parameters. */
@RunWith(RobolectricTestRunner.class)
public class MsApplicationTest {

    @Test
    public void serviceDownSavesAndAnnouncesNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the online-parameter fetch to finish before any log is counted.
        awaitOnlineParams();

        // Exactly one failure is logged, and nothing is saved, broadcast or logged in.
        assertEquals(1, count("UmengOnlineParamUtil", "onFail"));
        assertEquals("", SharePreferenceUtils.getParam(app, "a_status", ""));
        assertEquals(0, count("MsReceiverUtil", "ms.action.umengonline.getsuccess"));
        assertEquals(0, count("MsLogin", "login start"));
    }

    @Test
    public void laterStartKeepsFirstLaunchTime() {
        MsApplication app = (MsApplication) RuntimeEnvironment.getApplication();
        SharePreferenceUtils.setParam(app, "first_laucher_time", 5L);
        SharePreferenceUtils.setParam(app, "game_start_time", 5L);
        // A repeated onCreate keeps first_laucher_time and writes a new game_start_time.
        app.onCreate();
        assertEquals(5L, SharePreferenceUtils.getParam(app, "first_laucher_time", 0L));
        assertNotEquals(5L, SharePreferenceUtils.getParam(app, "game_start_time", 0L));
    }
}
