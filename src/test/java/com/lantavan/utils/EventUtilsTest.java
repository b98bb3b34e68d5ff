/*
 * Checks EventUtils through the messages each tracker logs under its tag, and its display rules
 * through values stored with SharePreferenceUtils. Milestones are counted only within the first
 * day after first_laucher_time. The tracker route comes from MSettings' chart_platfrom, changed by
 * reflection and restored after each test.
 */
package com.lantavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.lantavan.base.setting.MSettings;
import com.lantavan.sdk.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EventUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static List<String> logs(String tag) {
        // Messages for the tag in logged order.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Writes straight into the MSettings singleton's properties, which stay set for later tests
     * unless restored.
     */
    static void setting(String key, String value) throws Exception {
        Field field = MSettings.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        ((Properties) field.get(MSettings.getInstance())).setProperty(key, value);
    }

    @After
    public void restoreSettings() throws Exception {
        // The Adjust test switches the platform, so REYUN is put back for the next test.
        setting("chart_platfrom", "REYUN");
    }

    private void set(String key, Object value) {
        SharePreferenceUtils.setParam(app, key, value);
    }

    @Test
    public void eventsReachUmengAndSolarEngine() {
        EventUtils.sendEvent(app, "banner_show", "xiaomi");
        EventUtils.reportCustomEvent(app, "umlogin", "{\"type\":\"2\",\"n\":3,\"flag\":true}");
        EventUtils.sendCloseEvent(app, "xiaomi");

        List<String> umeng = logs("MobclickAgent");
        assertEquals("onEventObject banner_show {ad_network=xiaomi}", umeng.get(0));
        // strings and ints are copied, the boolean is dropped, ad_network is the platform
        assertTrue(umeng.get(1).startsWith("onEventObject umlogin"));
        assertTrue(umeng.get(1).contains("type=2") && umeng.get(1).contains("n=3") && umeng.get(1).contains("ad_network=M"));
        assertFalse(umeng.get(1).contains("flag"));
        assertEquals("onEventObject click_dislike {ad_network=xiaomi}", umeng.get(2));
        List<String> solar = logs("SolarEngineManager");
        assertEquals("track banner_show {\"ad_network\":\"xiaomi\"}", solar.get(0));
        assertTrue(solar.get(1).startsWith("track umlogin"));

        // malformed JSON reaches neither tracker
        EventUtils.reportCustomEvent(app, "bad", "{not json");
        // Still 3, so the malformed event added nothing.
        assertEquals(3, logs("MobclickAgent").size());
    }

    @Test
    public void firstDayMilestonesGoToReyun() {
        set("first_laucher_time", System.currentTimeMillis());
        for (int i = 0; i < 5; i++) {
            // Five interstitial shows, three reward shows and one native show are expected to
            // produce these milestone events in exactly this order.
            EventUtils.showIv(app);
        }
        for (int i = 0; i < 3; i++) {
            EventUtils.showRv(app);
        }
        EventUtils.showNativeAd(app);
        // (a Reyun init left by an earlier start may log here too)
        List<String> events = logs("Tracking").stream().filter(m -> m.startsWith("setEvent")).collect(Collectors.toList());
        assertEquals(List.of("setEvent event_10", "setEvent event_101", "setEvent event_1",
                "setEvent event_7", "setEvent event_11"), events);
        // The counter keeps the first-day total of 5.
        assertEquals(5, SharePreferenceUtils.getParam(app, "firstDayShowIv", 0));

        // after the first day nothing is counted or sent
        set("first_laucher_time", System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        // 25 hours back is past the first day, so the counter stays at 5 and no event is added.
        EventUtils.showIv(app);
        assertEquals(5, SharePreferenceUtils.getParam(app, "firstDayShowIv", 0));
        assertEquals(5, logs("Tracking").stream().filter(m -> m.startsWith("setEvent")).count());
    }

    @Test
    public void adjustGetsMappedTokensAndSecondStayOnce() throws Exception {
        setting("chart_platfrom", "ADJUST");
        // event_12 maps to an empty token, and first_laucher_time two days back makes initChart
        // send the second_stay token.
        setting("adjust_eventTags", "{\"event_11\":\"tok11\",\"event_12\":\"\",\"second_stay\":\"tokss\"}");
        set("first_laucher_time", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
        EventUtils.initChart(app, app);
        // A second initChart must not send second_stay again.
        EventUtils.initChart(app, app);
        assertEquals(List.of("trackEvent tokss"), logs("Adjust"));

        set("first_laucher_time", System.currentTimeMillis());
        // On the first day, the first native show sends tok11 and the second one sends nothing.
        EventUtils.showNativeAd(app);
        EventUtils.showNativeAd(app);
        assertEquals(List.of("trackEvent tokss", "trackEvent tok11"), logs("Adjust"));
    }

    @Test
    public void reyunInitRetriesWithTheOaidAfterFiveSeconds() throws Exception {
        EventUtils.initChart(app, app);
        assertTrue(logs("SolarEngineManager").contains("trackAppInstall"));
        // The Tracking init runs off the test thread, so this polls every 100 ms for up to 10 s
        // until two messages appear.
        long end = System.currentTimeMillis() + 10000;
        while (logs("Tracking").size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(logs("Tracking").containsAll(List.of("setDebugMode true",
                "initWithKeyAndChannelId appKey=reyun_demo channelId=xiaomi oaid=")));
    }

    @Test
    public void bannerDisplayRules() {
        long now = System.currentTimeMillis();
        set("game_start_time", now - 30 * 1000L);
        // 30 s after start is refused, and 90 s after start passes.
        assertFalse("60 s after start", EventUtils.bannerCanShow(app));
        set("game_start_time", now - 90 * 1000L);
        assertTrue(EventUtils.bannerCanShow(app));
        set("lastBannerShowTime", now - 20 * 1000L);
        // A show 20 s ago breaks the 30 s spacing. At 40 s the spacing passes, but a close 50 s
        // ago is still inside 60 s.
        assertFalse("30 s between shows", EventUtils.bannerCanShow(app));
        set("lastBannerShowTime", now - 40 * 1000L);
        set("closeBannerTimmer", now - 50 * 1000L);
        assertFalse("60 s after a close", EventUtils.bannerCanShow(app));

        for (int i = 0; i < 5; i++) {
            // Each call adds one close, and five reach the daily limit.
            EventUtils.updateBannerCloseNumber(app);
        }
        assertFalse("five closes today", EventUtils.todayBannerCanShow(app));
        set("closeBannerTimmer", now - 24 * 60 * 60 * 1000L);
        // A close time one day back is read as a new day, and the count is reset to 0.
        assertTrue("the next day", EventUtils.todayBannerCanShow(app));
        assertEquals(0, SharePreferenceUtils.getParam(app, "closeBannerNum", -1));

        set("closeBannerNum", 3); // three closes yesterday, then two today
        set("closeBannerTimmer", now - 24 * 60 * 60 * 1000L);
        // This check clears yesterday's 3, so the two closes below leave today's count at 2, under
        // the limit.
        assertTrue(EventUtils.todayBannerCanShow(app));
        set("closeBannerTimmer", now);
        EventUtils.updateBannerCloseNumber(app);
        EventUtils.updateBannerCloseNumber(app);
        assertTrue("two closes today", EventUtils.todayBannerCanShow(app));
    }

    @Test
    public void readyCallsWithinOneAndAHalfSecondsAreRefusedPerKind() {
        assertTrue(EventUtils.isReadyCanCall(app, 1500, "isIvReady"));
        // A second call within 1500 ms for the same kind is refused, while another kind keeps its
        // own timer.
        assertFalse(EventUtils.isReadyCanCall(app, 1500, "isIvReady"));
        assertTrue(EventUtils.isReadyCanCall(app, 1500, "isRvReady"));
    }
}
