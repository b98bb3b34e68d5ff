/*
 * Checks that SwitchManager answers from the online parameters that UmengOnlineParamUtil saves.
 * The defaults are checked first, then a body with a "cc" array of k/v pairs is saved. Known keys
 * are stored and the unknown one is dropped.
 */
package com.lantavan.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.lantavan.sdk.utils.SharePreferenceUtils;
import com.lantavan.sdk.utils.UmengOnlineParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedOnlineParametersDriveTheSwitches() {
        // Before any save: an empty uln, the photo alert shown, and type 4 not frozen.
        assertEquals("", SwitchManager.getUln(app));
        assertTrue(SwitchManager.shouldShowPhotoPermissionAlert(app));
        assertFalse(SwitchManager.isFreezingWithType(app, 4));

        UmengOnlineParamUtil.saveOnlineParampeter(app, "{\"cc\":["
                + "{\"k\":\"uln_m\",\"v\":\"2\"},{\"k\":\"uln_h\",\"v\":\"1\"},{\"k\":\"ana_m\",\"v\":\"0\"},"
                + "{\"k\":\"showphoto\",\"v\":\"0\"},{\"k\":\"freezingadtype\",\"v\":\"1,4\"},"
                + "{\"k\":\"ltv\",\"v\":\"5\"},{\"k\":\"unknown\",\"v\":\"x\"}]}");

        // the current platform is M, so uln_m and ana_m are read, not uln_h
        assertEquals("2", SwitchManager.getUln(app));
        assertEquals("0", SwitchManager.getAntiAddication(app));
        assertFalse(SwitchManager.shouldShowPhotoPermissionAlert(app));
        // freezingadtype "1,4" is read as a list, so 4 matches and 0 does not.
        assertTrue(SwitchManager.isFreezingWithType(app, 4));
        assertFalse(SwitchManager.isFreezingWithType(app, 0));
        assertEquals("5", SharePreferenceUtils.getParam(app, "ltv", ""));
        assertEquals("", SharePreferenceUtils.getParam(app, "unknown", ""));
        // Switches whose keys the body lacks keep their false or empty defaults.
        assertFalse(SwitchManager.getUmengApiPullState(app));
        assertEquals("", SwitchManager.getBannerAdtype(app));

        // a body without "cc" saves nothing
        UmengOnlineParamUtil.saveOnlineParampeter(app, "{\"x\":[{\"k\":\"ltv\",\"v\":\"9\"}]}");
        // The earlier "5" is kept.
        assertEquals("5", SharePreferenceUtils.getParam(app, "ltv", ""));
    }
}
