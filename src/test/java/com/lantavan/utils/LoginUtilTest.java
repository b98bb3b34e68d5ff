/*
 * Checks the startup path when the online config answers uln_m "2": a config service is started
 * once for the class with the parameters for app key umeng_demo, MainActivity is set up after a
 * frozen splash type is saved, the test waits for the online parameters, and then it checks the
 * login event, the saved login flag, the splash broadcast and the cleared splash view. It also
 * checks that MiGameService logged no login.
 */
package com.lantavan.utils;

import static com.daltavex.tinyBattle.AppStartTest.awaitOnlineParams;
import static com.daltavex.tinyBattle.AppStartTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.daltavex.tinyBattle.MainActivity;
import com.lantavan.LifeCycleManger;
import com.lantavan.sdk.utils.SharePreferenceUtils;
import com.umeng.ucc.UccServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The config service serves uln_m "2" (the game's own login) for the app's key. */
@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {

    @BeforeClass
    public static void startConfigService() throws Exception {
        // UccServer reads this file again at each request, so it must stay in place for the whole
        // class; deleteOnExit removes it only when the JVM ends.
        File data = File.createTempFile("ucc", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), "{\"umeng_demo\":{\"uln_m\":\"2\",\"freezingadtype\":\"4\"}}".getBytes());
        // Loopback port 18765 is also the default of UccServer.main; a second start while the port
        // is still bound fails in HttpServer.create.
        UccServer.start(18765, data);
    }

    @AfterClass
    public static void stopConfigService() {
        // stop() clears the server reference, so a later class in the same JVM can bind the port
        // again.
        UccServer.stop();
    }

    @Test
    public void ulnTwoChoosesOwnLoginAndRemovesDefaultView() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Saved by an earlier start: the splash is frozen, so only the login removes the default view.
        SharePreferenceUtils.setParam(app, "freezingadtype", "4");
        // setup() runs the activity through create, start and resume, so the app's startup code
        // runs before awaitOnlineParams.
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitOnlineParams();

        // Exactly one umlogin event with result "2" may be counted; a missing or repeated report
        // fails the test.
        assertEquals(1, count("EventUtils", "eventKey:umlogin eventJsonStr:{\"type\":\"3\",\"result\":\"2\"}"));
        // Because the default is true, only a stored false passes; a flag that was never written
        // fails just as a stored true does.
        assertEquals(false, SharePreferenceUtils.getParam(app, LoginUtil.SP_KEY_USE_LY_LOGIN, true));
        assertEquals(1, count("MsReceiverUtil", "ms.action.splash.remove.defaultview"));
        assertNull(LifeCycleManger.getInstance().mLayoutSplashDefaultView);
        // Zero login entries from MiGameService show that the other login path was not taken.
        assertEquals(0, count("MiGameService", "login"));
    }
}
