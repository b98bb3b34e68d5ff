/*
 * Exercises Utils and TemplateNativeUtils under Robolectric: the template-native choice from an ad
 * JSON, a platform letter and a flag; dp/px conversion on an xhdpi screen; and the process,
 * top-task and home-launcher queries. Before each call, the test feeds its data through the
 * shadows of ActivityManager and PackageManager.
 */
package com.lantavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * JUnit builds a new instance for each test, so every test reads the application of its own
     * Robolectric environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void templateNativeIsChosenByPlatformFlagOrAdConfig() throws Exception {
        // With no config, "M" and no flag give true, while flag "1" turns it off; "V" with "0"
        // gives false, but a config with useTemplate true gives true even for "V" and "1".
        assertTrue(TemplateNativeUtils.getUseTemplateNative(null, "M", null));
        assertFalse(TemplateNativeUtils.getUseTemplateNative(null, "M", "1"));
        assertFalse(TemplateNativeUtils.getUseTemplateNative(null, "V", "0"));
        assertTrue(TemplateNativeUtils.getUseTemplateNative(new JSONObject("{\"useTemplate\":true}"), "V", "1"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpAndPxConvertWithTheScreenDensity() {
        app.getResources().getDisplayMetrics().xdpi = 300f; // a screen whose physical dpi is not its density's
        // xhdpi is density 2.0, so 50 dp gives 100 px and 100 px gives 50 dp; scaling by xdpi
        // (300/160 = 1.875) would give about 94 px, so these results show the density is used.
        assertEquals(100, Utils.dip2px(app, 50));
        assertEquals(50, Utils.px2dp(app, 100));
    }

    @Test
    public void processTopActivityAndHomeApps() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                android.os.Process.myPid(), null);
        // This one foreground entry for the app's own package and pid is the only process the
        // shadow ActivityManager reports.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(List.of(info));
        assertFalse(Utils.isBackground(app));
        assertEquals(app.getPackageName(), Utils.getCurProcessName(app));
        // The entry is changed in place after setProcesses, and the next isBackground call is
        // expected to see the cached importance and return true.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertTrue(Utils.isBackground(app));

        // No task has been set yet, so the method must return null, not throw.
        assertNull("no task", Utils.getTopActivityNameAndProcessName(app));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.home.launcher", "com.home.launcher.HomeActivity");
        shadowOf(am).setTasks(List.of(task));
        // Only the short class name after the last dot is expected, not the package or the full
        // name.
        assertEquals("HomeActivity", Utils.getTopActivityNameAndProcessName(app));
        // No launcher answers the home intent yet, so the package of the top activity is not known
        // as a home app.
        assertFalse(Utils.isHome(app));

        // Registers com.home.launcher as the answer to a MAIN/HOME intent query, so getHomes lists
        // it, and isHome then matches it against the top task set above.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = "com.home.launcher";
        resolveInfo.activityInfo.name = "HomeActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, resolveInfo);
        assertEquals(List.of("com.home.launcher"), Utils.getHomes(app));
        assertTrue(Utils.isHome(app));
    }
}
