/*
 * Exercises AdManager with placeholder ad views attached to a plain Activity's window. Each test
 * initialises a manager with a Rec, drives init, load, show, click and close through AdManager,
 * and compares the whole callback list in order. Ad views are located by searching the decor view
 * for the button whose text is "X", and the ad is that button's parent. Frequency rules are set up
 * by writing timestamps and counters through SharePreferenceUtils. For example, game_start_time
 * two minutes back leaves the first-minute block. Loads finish on the main looper, so idle()
 * follows each one, and MSettings is nulled after each test so it is read again.
 */
package com.lantavan.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lantavan.base.setting.MSettings;
import com.lantavan.impl.InitAdapterListener;
import com.lantavan.impl.listener.MsBannerListener;
import com.lantavan.impl.listener.MsInterstitialListener;
import com.lantavan.impl.listener.MsNativeBannerListener;
import com.lantavan.impl.listener.MsNativeListener;
import com.lantavan.impl.listener.MsRewardListener;
import com.lantavan.sdk.utils.SharePreferenceUtils;
import com.lantavan.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/** Ads as the game's scripts call them: AdManager, MsADAdapter and the Xiaomi adapters. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** Records every callback of every ad listener. */
    static class Rec implements InitAdapterListener, MsNativeBannerListener, MsInterstitialListener, MsRewardListener, MsNativeListener {
        /**
         * Callbacks in arrival order, with failure codes kept and messages dropped. Tests compare
         * the whole list, so any extra or missing callback fails them.
         */
        final List<String> calls = new ArrayList<>();
        public void initSuccess() { calls.add("init"); }
        public void onAdLoaded() { calls.add("loaded"); }
        public void onAdLoadedFailed(int code, String msg) { calls.add("loadFailed:" + code); }
        public void onAdShow() { calls.add("show"); }
        public void onClick() { calls.add("click"); }
        public void onAdReward() { calls.add("reward"); }
        public void onAdClosed() { calls.add("closed"); }
        public void onAdSkipped() { calls.add("skipped"); }
        public void onShowFailed(int code, String msg) { calls.add("showFailed:" + code); }
    }

    private Activity activity;
    private AdManager ads;
    private final Rec rec = new Rec();

    @Before
    public void setUp() {
        // Sends Robolectric log output to the console. ShadowLog.getLogsForTag works either way.
        ShadowLog.stream = System.out;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = new AdManager(activity);
        // This init delivers the first "init" of every expected list. The second "init" in most
        // lists comes from the per-kind call, such as initBanner or initReward. The native test
        // makes no such call and so has only one.
        ads.init(rec);
    }

    @After
    public void resetSettings() throws Exception {
        // Nulling the properties makes MSettings read them again at next use, so changes such as
        // platform "V" do not leak into other tests.
        settingsField().set(MSettings.getInstance(), null); // read again at the next app start
    }

    /**
     * Reflection handle on the private mProperties field of the MSettings singleton.
     */
    private static Field settingsField() throws Exception {
        Field f = MSettings.class.getDeclaredField("mProperties");
        f.setAccessible(true);
        return f;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pref(String key, Object value) {
        SharePreferenceUtils.setParam(activity.getApplicationContext(), key, value);
    }

    /** The close control ("X") of the placeholder ad attached to the window, or null. */
    private Button closeOfAd() {
        return find(activity.getWindow().getDecorView());
    }

    private static Button find(View v) {
        // contentEquals is used because getText returns a CharSequence, not a String.
        if (v instanceof Button && "X".contentEquals(((Button) v).getText())) return (Button) v;
        // Depth-first search that returns the first match, or null when there is none. The tests
        // use null to mean that no ad is attached.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    private View adView() {
        // This throws a NullPointerException when no ad is attached, so tests call it only while
        // an ad is shown.
        return (View) closeOfAd().getParent();
    }

    private boolean logged(String tag, String part) {
        // True when any message under the tag contains the part.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(part));
    }

    @Test
    public void initLoadsAdapterAndCallsInitSuccess_beforeSettingsEveryCallIsDropped() throws Exception {
        assertEquals(Arrays.asList("init"), rec.calls);
        assertTrue(ads.adapterIsInit());

        // With the settings nulled, a new manager still reports init to its listener, but
        // adapterIsInit is false. Each later call only logs "sdk not init" and returns, and
        // isRewardReady gives false.
        settingsField().set(MSettings.getInstance(), null);
        Rec early = new Rec();
        AdManager notInit = new AdManager(activity);
        notInit.init(early);
        assertEquals(Arrays.asList("init"), early.calls);
        assertFalse(notInit.adapterIsInit());
        notInit.loadBanner();
        notInit.initInterstitial("iv_demo");
        assertFalse(notInit.isRewardReady("rv_demo"));
        assertTrue(logged(AdManager.TAG, "loadBanner error, sdk not init"));
        assertTrue(logged(AdManager.TAG, "initInterstitial error, sdk not init"));
        assertTrue(logged(AdManager.TAG, "isRewardReady error, sdk not init"));
    }

    @Test
    public void banner_initLoadShowHideDestroy_andRefusedInsideSixtySecondsOfStart() {
        ads.setBannerListener((MsBannerListener) rec);
        // The position arguments are in dp: 10 and 20 are expected as the container margins after
        // Utils.dip2px, with gravity TOP.
        ads.initBanner("banner_demo", 10, 20, 320, 50, Gravity.TOP);
        // The first load comes right after start and fails with -1, which the test name ties to
        // the sixty seconds after start.
        ads.loadBanner();
        idle();
        assertEquals(Arrays.asList("init", "init", "loadFailed:-1"), rec.calls);

        // Two minutes back clears the start-up block, so this load succeeds.
        pref("game_start_time", System.currentTimeMillis() - 120000);
        ads.loadBanner();
        idle();
        assertTrue(ads.isBannerReady());
        ads.showBanner();
        // The ad view sits in a FrameLayout container whose layout params carry the gravity and
        // margins.
        View container = (View) adView().getParent();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.TOP, lp.gravity);
        assertEquals(Utils.dip2px(activity, 10), lp.leftMargin);
        assertEquals(Utils.dip2px(activity, 20), lp.topMargin);
        assertTrue(adView().isShown());
        assertEquals(Arrays.asList("init", "init", "loadFailed:-1", "loaded", "show"), rec.calls);

        // Hiding keeps the view attached but not shown. Destroying detaches it, so no "X" is found
        // afterwards.
        ads.hideBanner();
        assertFalse(adView().isShown());
        ads.destoryBanner();
        assertNull(closeOfAd());
    }

    @Test
    public void banner_fifthCloseStopsItUntilTheNextDay() {
        pref("game_start_time", System.currentTimeMillis() - 120000);
        ads.setBannerListener((MsNativeBannerListener) rec);
        ads.initBanner("banner_demo", 0, 0, 0, 0, Gravity.BOTTOM);
        ads.loadBanner();
        idle();
        ads.showBanner();
        // With the count already at 4, the close below makes 5, which is the limit this test
        // reaches.
        pref("closeBannerNum", 4);
        adView().performClick();
        closeOfAd().performClick();
        assertEquals(Arrays.asList("init", "init", "loaded", "show", "click", "closed"), rec.calls);

        // The next load is refused with -1, and EventUtils logs the daily-limit message.
        ads.loadBanner();
        assertEquals("loadFailed:-1", rec.calls.get(6));
        assertTrue(logged("EventUtils", "今日不再展示"));

        // A close time one day back counts as the next day, and a last show 60 s back clears the
        // spacing rule. The load succeeds and the close count resets to 0.
        pref("closeBannerTimmer", System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        pref("lastBannerShowTime", System.currentTimeMillis() - 60000);
        ads.loadBanner();
        idle();
        assertEquals("loaded", rec.calls.get(7));
        assertEquals(0, SharePreferenceUtils.getParam(activity, "closeBannerNum", -1));
    }

    @Test
    public void nativeBanner_onThisPlatformDrivesTheXiaomiBanner() {
        pref("game_start_time", System.currentTimeMillis() - 120000);
        ads.setNativeBannerListener(rec);
        ads.initNativeBanner("nb_demo", 0, 0, 0, 0, 0, 320, 50, Gravity.BOTTOM);
        ads.loadNativeBanner();
        idle();
        assertTrue(ads.isNativeBannerReady());
        ads.showNativeBanner();
        assertTrue(adView().isShown());
        ads.hideNativeBanner();
        assertFalse(adView().isShown());
        ads.destoryNativeBanner();
        assertNull(closeOfAd());
        assertEquals(Arrays.asList("init", "init", "loaded", "show"), rec.calls);
        assertTrue(logged("BannerADAdapter", "bannerid:nb_demo"));
    }

    @Test
    public void nativeBanner_onVivoTakesTheSelfRenderOrTheTemplateBannerRoute() throws Exception {
        ((Properties) settingsField().get(MSettings.getInstance())).setProperty("platform", "V");
        // With platform "V", banner_adtype "3" makes initNativeBanner build the banner from a
        // native ad and use the passed id.
        pref("banner_adtype", "3");
        AdManager selfRender = new AdManager(activity);
        selfRender.init(rec);
        selfRender.setNativeBannerListener(rec);
        selfRender.initNativeBanner("nb_demo", 0, 0, 0, 0, 0, 320, 50, Gravity.BOTTOM);
        assertTrue(logged(AdManager.TAG, "vivo渠道 用native拼的Banner"));
        assertTrue(logged("BannerADAdapter", "bannerid:nb_demo"));

        // banner_adtype "2" takes the template banner route, whose adapter logs an id other than
        // the one passed.
        pref("banner_adtype", "2");
        AdManager template = new AdManager(activity);
        template.init(rec);
        template.setNativeBannerListener(rec);
        template.initNativeBanner("nb_demo", 0, 0, 0, 0, 0, 320, 50, Gravity.BOTTOM);
        assertTrue(logged("BannerADAdapter", "bannerid:banner_small_demo"));
        // Five inits: one from setUp, two from the extra managers' init and two from
        // initNativeBanner. No load is attempted.
        assertEquals(Arrays.asList("init", "init", "init", "init", "init"), rec.calls);
    }

    @Test
    public void interstitial_loadShowCloseReloads_showInsideThirtySecondsOfCloseIsRefused_closeReleasesTheAd() {
        ads.setInterstitialListener(rec);
        ads.initInterstitial("iv_demo");
        // Showing before any load is expected to report showFailed:-1.
        ads.showInterstitial("iv_demo"); // nothing loaded yet
        ads.loadInterstitial("iv_demo");
        idle();
        assertTrue(ads.isInterstitialReady("iv_demo"));
        ads.showInterstitial("iv_demo");
        assertTrue(adView().isShown());
        // An interstitial is attached directly to the decor view, with no sized container.
        assertSame(activity.getWindow().getDecorView(), adView().getParent());
        adView().performClick();
        // Closing reports reward and then closed, and detaches the view. After idle() an automatic
        // reload reports loaded.
        closeOfAd().performClick();
        assertNull(closeOfAd());
        idle();
        assertEquals(Arrays.asList("init", "init", "showFailed:-1", "loaded", "show", "click", "reward", "closed", "loaded"), rec.calls);
        assertTrue(ads.isInterstitialReady("iv_demo"));

        // A show right after a close is refused with code 0, even though an ad is ready.
        ads.showInterstitial("iv_demo");
        assertEquals("showFailed:0", rec.calls.get(9));
        assertNull(closeOfAd());

        // A close time 31 s back clears that wait. closeInterstitial then releases the loaded ad,
        // so the show fails with -1 as for nothing loaded.
        pref("closeIvTimmer", System.currentTimeMillis() - 31000);
        ads.closeInterstitial("iv_demo");
        ads.showInterstitial("iv_demo");
        assertEquals("showFailed:-1", rec.calls.get(10));
        assertNull(closeOfAd());
    }

    @Test
    public void interstitial_blankIdFailsAndTheRetryTimerLoadsAgain() {
        ads.setInterstitialListener(rec);
        // A blank id fails to load with -100.
        ads.initInterstitial(" ");
        ads.loadInterstitial(" ");
        idle();
        assertEquals(Arrays.asList("init", "init", "loadFailed:-100"), rec.calls);
        // Advancing the main looper clock by 10 s runs the retry timer, which fails again with
        // -100.
        ShadowLooper.idleMainLooper(10000, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("init", "init", "loadFailed:-100", "loadFailed:-100"), rec.calls);
        assertFalse(ads.isInterstitialReady(" "));
    }

    @Test
    public void reward_loadShowRewardCloseReloads_andCountsTheShow() {
        ads.setRewardListener(rec);
        ads.initReward("rv_demo");
        ads.showReward("rv_demo"); // nothing loaded yet
        ads.loadReward("rv_demo");
        idle();
        assertTrue(ads.isRewardReady("rv_demo"));
        ads.showReward("rv_demo");
        assertTrue(adView().isShown());
        // Each reward show is counted in firstDayShowRv.
        assertEquals(1, SharePreferenceUtils.getParam(activity, "firstDayShowRv", 0));
        adView().performClick();
        closeOfAd().performClick();
        assertNull(closeOfAd());
        idle();
        assertEquals(Arrays.asList("init", "init", "showFailed:-1", "loaded", "show", "click", "reward", "closed", "loaded"), rec.calls);
    }

    @Test
    public void native_templateAndPlain_loadShowInSizedContainerCloseDestroy() {
        // The boolean is the same flag later passed to isNativeReady, showNative and destoryNative
        // to choose the template or the plain ad. 300 and 200 are the container size in dp.
        ads.loadNative("native_demo", "t", true, 0, 0, 1.0, false, 300, 200, 0, 1, rec);
        idle();
        assertTrue(ads.isNativeReady("native_demo", true));
        ads.showNative("native_demo", true);
        idle();
        View container = (View) adView().getParent();
        assertTrue(adView().isShown());
        assertEquals(Utils.dip2px(activity, 300), container.getLayoutParams().width);
        assertEquals(Utils.dip2px(activity, 200), container.getLayoutParams().height);
        assertEquals(1, SharePreferenceUtils.getParam(activity, "firstDayShowNativeAd", 0));
        adView().performClick();
        closeOfAd().performClick();
        // Closing hides the container with GONE instead of detaching it, and stores
        // closeNativeTimmer.
        assertEquals(View.GONE, container.getVisibility());
        assertTrue((long) SharePreferenceUtils.getParam(activity, "closeNativeTimmer", 0L) > 0);
        assertEquals(Arrays.asList("init", "loaded", "show", "click", "closed"), rec.calls);
        // A close time 31 s back clears the close wait, so the failure below comes from reusing an
        // ad that was already shown.
        pref("closeNativeTimmer", System.currentTimeMillis() - 31000);
        ads.showNative("native_demo", true); // the shown ad again, with no load between
        idle();
        assertEquals("showFailed:-1", rec.calls.get(5));
        // A close time of now makes the plain ad's show below be refused with code 0 by the close
        // wait, although it is ready.
        pref("closeNativeTimmer", System.currentTimeMillis());

        ads.loadNative("native_demo", "t", false, 0, 0, 1.0, false, 300, 200, 0, 1, rec);
        idle();
        assertTrue(ads.isNativeReady("native_demo", false));
        ads.showNative("native_demo", false);
        idle();
        assertEquals("showFailed:0", rec.calls.get(7));
        // Destroying releases the plain ad, so it is no longer ready.
        ads.destoryNative("native_demo", false);
        idle();
        assertFalse(ads.isNativeReady("native_demo", false));
    }
}
