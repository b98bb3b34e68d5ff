/*
 * Drives MainActivity through Robolectric to check how the LifeCycleManger singleton handles the
 * default splash view, the freezing switch, the storage permission prompt after loading, the
 * real-name dialog, volume keys and receiver cleanup. Settings are written before the activity is
 * built, through SharePreferenceUtils, SwitchManager or reflection on MSettings, because creation
 * reads them. Broadcasts sent with MsReceiverUtil take effect only after idle() flushes the main
 * looper. Outcomes are then read from the Robolectric shadows, the views and the ShadowLog
 * messages of each tag.
 */
package com.lantavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavex.tinyBattle.MainActivity;
import com.lantavan.base.setting.MSettings;
import com.lantavan.impl.MsSplashListener;
import com.lantavan.ms.MsSplash;
import com.lantavan.sdk.common.SwitchManager;
import com.lantavan.sdk.utils.MsReceiverUtil;
import com.lantavan.sdk.utils.SharePreferenceUtils;
import com.lantavan.utils.LoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class LifeCycleMangerTest {
    /**
     * The Robolectric application, used as the context for preferences, switches and broadcasts in
     * every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task queued on the main looper. The tests call this before checking the effect of
     * a broadcast or of a posted step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins every message logged under the tag, one per line, or returns an empty string when
     * there are none. This lets a test check a single message or two consecutive ones in order, as
     * the setCanShowSplash check does.
     */
    private static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /**
     * The window's android.R.id.content frame, where the default splash view is expected as the
     * last child.
     */
    private static ViewGroup content(MainActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void createShowsDefaultSplashViewAndStartShowRemovesIt() {
        // Only create() is called, without start or resume, so the splash view can be inspected
        // before the looper runs the removal.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        ViewGroup defaultView = LifeCycleManger.getInstance().mLayoutSplashDefaultView;
        // The default view must be the topmost child, at index getChildCount() - 1.
        assertSame(defaultView, content(activity).getChildAt(content(activity).getChildCount() - 1));
        // Child 0 of the default view is expected to hold the icon at index 0 and the app label at
        // index 1.
        ViewGroup iconAndName = (ViewGroup) defaultView.getChildAt(0);
        assertNotNull(((ImageView) iconAndName.getChildAt(0)).getDrawable());
        assertEquals("Tiny Battle", ((TextView) iconAndName.getChildAt(1)).getText().toString());

        idle(); // the remove broadcast sent by MsSplash.startShow
        assertNull(defaultView.getParent());
        assertTrue(logs("MsSplash").contains("splashDefViewRemove"));
        // The remove action is sent a second time, after the view is already detached, and the
        // child count must not change.
        int children = content(activity).getChildCount();
        MsReceiverUtil.sendReceiverAction(app, "ms.action.splash.remove.defaultview");
        idle();
        assertEquals(children, content(activity).getChildCount());
    }

    @Test
    public void frozenSplashIsNotStartedOrResumedExceptOnTopon() throws Exception {
        // Freezing type "4" is saved before the activity is built, so creation and onResume
        // already see it.
        SwitchManager.saveFreezingType(app, "4");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertFalse(logs("MsSplash").contains("startShow"));
        // The expected onResume message is the one written when the splash switch is off, instead
        // of a splash start.
        assertTrue(logs("LifeCycleManger").contains("onResume 开屏广告开关已关闭"));

        // Both actions are delivered in one idle(), in send order, so the log must show false and
        // then true on consecutive lines.
        MsReceiverUtil.sendReceiverAction(app, "ms.action.cannotshow.splash");
        MsReceiverUtil.sendReceiverAction(app, "ms.action.canshow.splash");
        idle();
        assertTrue(logs("MsSplash").contains("setCanShowSplash:false\nsetCanShowSplash:true"));
        // The first activity is torn down before a second one is built below.
        controller.pause().stop().destroy();

        // Reflection reaches the private Properties of the MSettings singleton. Setting PLATFORM
        // to "TP" makes the splash start even with freezing type "4" still saved.
        Field field = MSettings.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        Properties properties = (Properties) field.get(MSettings.getInstance());
        properties.setProperty(Comman.PLATFORM, "TP");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(logs("MsSplash").contains("startShow"));
        } finally {
            // Restored in finally because MSettings is a singleton and would carry "TP" into later
            // tests in the same process.
            properties.setProperty(Comman.PLATFORM, "M");
        }
    }

    @Test
    public void channelLoginAsksPermissionOnceAndStoresAndReportsTheAnswer() {
        // True selects the channel-login path, where the permission request follows the end of
        // loading with no real-name dialog.
        SharePreferenceUtils.setParam(app, LoginUtil.SP_KEY_USE_LY_LOGIN, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final boolean[] splashEnded = {false};
        // The listener flags splashEnd, so the test can check that gameLoadingFinish ends the
        // splash once the looper is idled.
        MsSplash.getInstance().startShow(activity, new MsSplashListener() {
            @Override
            public void splashEnd() {
                splashEnded[0] = true;
            }
        });
        MsSplash.getInstance().gameLoadingFinish(activity);
        idle();
        assertTrue(splashEnded[0]);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 10000 is the request code the manager is expected to use, and the result fed back below
        // must carry the same code.
        assertEquals(10000, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // A granted result is expected to log a permission event with result=1 under the
        // MobclickAgent tag.
        activity.onRequestPermissionsResult(10000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(logs("MobclickAgent").contains("onEventObject permission {result=1"));
        // A second loading finish must not ask again: the last request must be the very same
        // object as before.
        MsSplash.getInstance().gameLoadingFinish(activity);
        idle();
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void permissionResultOfAnotherRequestIsNotOursAndDenialIsStoredToo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Code 1 is not the manager's, so it returns false and stores no has_show_permission flag.
        assertFalse(LifeCycleManger.getInstance().onRequestPermissionsResult(1, permissions, denied));
        assertFalse((Boolean) SharePreferenceUtils.getParam(app, "has_show_permission", false));

        // For code 10000 it returns true and stores the flag even though the answer is a denial.
        assertTrue(LifeCycleManger.getInstance().onRequestPermissionsResult(10000, permissions, denied));
        assertTrue((Boolean) SharePreferenceUtils.getParam(app, "has_show_permission", false));
        // With the flag stored, the show-permission broadcast must request nothing, so the last
        // requested permission stays null.
        MsReceiverUtil.sendReceiverAction(app, "ms.action.show.permission");
        idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void ownLoginOpensRealNameCheckThenAsksPermission() {
        // False selects the manager's own login, and ana_m "1" turns on the real-name check, so
        // loading finish opens the dialog before any permission request.
        SharePreferenceUtils.setParam(app, LoginUtil.SP_KEY_USE_LY_LOGIN, false);
        SwitchManager.saveAntiAddication(app, "ana_m", "1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MsSplash.getInstance().gameLoadingFinish(activity);
        assertTrue(logs("MobclickAgent").contains("onEventObject uaa"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's form is expected to hold the error text at index 0, the name at index 1 and
        // the ID number at index 2.
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        View confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ((EditText) form.getChildAt(2)).setText("11010519491231002X");
        // With only the ID number filled, confirming keeps the dialog open and fills the error
        // text.
        confirm.performClick();
        assertTrue(dialog.isShowing());
        assertFalse(((TextView) form.getChildAt(0)).getText().toString().isEmpty());

        ((EditText) form.getChildAt(1)).setText("张三");
        // With the name filled too, confirming closes the dialog, and after idle() the permission
        // request with code 10000 follows.
        confirm.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(10000, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void volumeKeysStepMusicAndAreConsumedOtherKeysGoOn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AudioManager audioManager = (AudioManager) activity.getSystemService(AudioManager.class);
        // The volume starts at 5, so one step up gives 6 and one step down returns to 5.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // A true return means the activity consumed the volume key, after changing STREAM_MUSIC by
        // one step.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(5, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Other keys, BACK included, get false from the manager, so default handling goes on. A
        // null event is accepted for them.
        assertFalse(LifeCycleManger.getInstance().onKeyDown(activity, KeyEvent.KEYCODE_A, null));
        assertFalse(LifeCycleManger.getInstance().onKeyDown(activity, KeyEvent.KEYCODE_BACK, null));
    }

    @Test
    public void destroyUnregistersTheReceiver() {
        // After the full lifecycle up to destroy, no receiver still registered may be a
        // LifeCycleManger.MsReceiver.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(wrapper.getBroadcastReceiver() instanceof LifeCycleManger.MsReceiver);
        }
    }
}
