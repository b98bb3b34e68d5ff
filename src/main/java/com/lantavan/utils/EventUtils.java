/*
 * Gates ad display and reports analytics events, using values stored through SharePreferenceUtils
 * as the state shared between calls. The gating methods compare the current clock with stored
 * timestamps, such as the last banner close, the last banner show and the game start time. Some of
 * them write a timestamp or counter back, so the next call sees it. The first-day counters in
 * showIv, showRv and showNativeAd count shows for 24 hours after the stored first-launch time, and
 * they emit milestone events through sendEvents, which routes to the chart platform named by
 * MSettings. The other report methods send to MobclickAgent and, except sendCloseEvent, to
 * SolarEngineManager, while initChart records the install and sets up the chosen chart platform.
 */
package com.lantavan.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lantavan.base.setting.MSettings;
import com.lantavan.sdk.utils.SharePreferenceUtils;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.utils.store.SensitiveDataUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class EventUtils {
    private static final String TAG = "EventUtils";

    /**
     * Adds one to the stored close count; it does not write closeBannerTimmer, the close time that
     * todayBannerCanShow and bannerCanShow read.
     */
    public static void updateBannerCloseNumber(Context context) {
        int num = (int) SharePreferenceUtils.getParam(context,"closeBannerNum", 0);
        SharePreferenceUtils.setParam(context,"closeBannerNum",num+1);
    }

    /**
     * 今日banner的关闭按钮点击次数小于5次，今日可以继续展示banner
     */
    public static boolean todayBannerCanShow(Context context) {
        int num = (int) SharePreferenceUtils.getParam(context,"closeBannerNum", 0);
        long lastCloseTime = (long) SharePreferenceUtils.getParam(context,"closeBannerTimmer", 0L);
        long currentTime = System.currentTimeMillis();
        // The counter is cleared whenever the stored close time falls on another yyyy-MM-dd day,
        // in the device's default time zone, so only today's clicks count. An unset close time (0)
        // always formats to a different day, so the counter resets.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(num>0 && !sdf.format(new Date(lastCloseTime)).equals(sdf.format(new Date(currentTime)))) {
            SharePreferenceUtils.setParam(context,"closeBannerNum", 0);
            num = 0;
        }
        MLog.tlog(TAG, "今日用户已点击关闭按钮"+ num +"次");
        // The limit is inclusive: a stored count of 4 still returns true, while 5 or more returns
        // false until the date changes.
        if(num>=5) {
            MLog.tlog(TAG, "今日用户已点击关闭按钮到5次, 今日不再展示");
            return false;
        }else{
            return true;
        }
    }

    /**
     * banner是否能显示
     */
    public static boolean bannerCanShow(Context context){
        // All three gaps must hold, checked in this order: more than 60000 ms since
        // game_start_time, more than 30000 ms since lastBannerShowTime, and more than 60000 ms
        // since closeBannerTimmer. Unset times default to 0, so their gap is huge and passes. The
        // method only reads and does not record a show. Example: started 100000 ms ago, shown
        // 40000 ms ago, closed 50000 ms ago, so it fails the close check and returns false.
        long lastCloseTime = (long) SharePreferenceUtils.getParam(context,"closeBannerTimmer", 0L);
        long currentTime = System.currentTimeMillis();
        long realStartTime = (long) SharePreferenceUtils.getParam(context,"game_start_time", 0L);
        long sinceStart = currentTime - realStartTime;
        if(sinceStart>60*1000) {
            MLog.tlog(TAG, "距启动游戏超过30s:" + sinceStart + ",可以展示广告");

            long lastShowTime = (long) SharePreferenceUtils.getParam(context,"lastBannerShowTime", 0L);
            long sinceShow = currentTime - lastShowTime;
            if(sinceShow>1000*30) {
                MLog.tlog(TAG, "距上次展示banner超过30s:" + sinceShow +",可以展示广告");
                long sinceClose = currentTime - lastCloseTime;
                if(sinceClose>1000*60) {
                    MLog.tlog(TAG, "距上次关闭banner超过1分钟:" + sinceClose + ",可以展示广告");
                    MLog.tlog(TAG, "need show l=" + currentTime);
                    MLog.tlog(TAG, "need show lastshow=" + lastShowTime );

                    return true;
                }else{
                    MLog.tlog(TAG, "距上次关闭banner未超过1分钟:" + sinceClose + ",不展示广告");
                }
            }else{
                MLog.tlog(TAG, "距上次展示banner未超过30s:" + sinceShow + ",不展示广告");
            }
        }else{
            MLog.tlog(TAG, "距启动游戏未超过60s:"+ sinceStart+",不展示广告");
        }
        return false;
    }

    /**
     * rv是否能调用
     */
    public static boolean isReadyCanCall(Context context, int readyTime, String deType){
        // deType itself is the preference key holding the last accepted call time, so each type is
        // throttled on its own. Only accepted calls store a new time, so rejected calls do not
        // extend the wait. Example: readyTime 1500 with the last accepted call 1000 ms ago returns
        // false, and the stored time stays unchanged.
        long lastTime = (long) SharePreferenceUtils.getParam(context,deType, 0L);
        long sinceLast = System.currentTimeMillis() - lastTime;
        if(sinceLast>readyTime) {
            SharePreferenceUtils.setParam(context,deType, System.currentTimeMillis());
            return true;
        }else{
            MLog.tlog(TAG, "距上次调用"+ deType +"未超过1.5s:"+ sinceLast+",调用无效");
        }
        return false;
    }

    /**
     * A read-only check against closeNativeTimmer; it is true when more than readyTime ms have
     * passed since the stored close, or when no close was stored (default 0).
     */
    public static boolean nativeCanShow(Context context, int readyTime){
        long lastTime = (long) SharePreferenceUtils.getParam(context,"closeNativeTimmer", 0L);
        long sinceLast = System.currentTimeMillis() - lastTime;
        if(sinceLast>readyTime) {
            return true;
        }else{
            MLog.tlog(TAG, "距上次关闭 native ad 未超过30s:"+ sinceLast+",不展示广告");
        }
        return false;
    }

    /**
     * Same read-only check as nativeCanShow, but against closeIvTimmer.
     */
    public static boolean ivCanShow(Context context, int readyTime){
        long lastTime = (long) SharePreferenceUtils.getParam(context,"closeIvTimmer", 0L);
        long sinceLast = System.currentTimeMillis() - lastTime;
        if(sinceLast>readyTime) {
            return true;
        }else{
            MLog.tlog(TAG, "距上次关闭 interstitial ad 未超过30s:"+ sinceLast+",不展示广告");
        }
        return false;
    }

    /**
     * The stored count is the number of shows already counted, so iv+1 is the ordinal of this
     * show. Counting stops once the count exceeds 15, so ordinals 1 to 16 are counted. Every
     * counted show increments the stored count, not only the milestone ones.
     */
    public static void showIv(Context context) {
        int iv = (int) SharePreferenceUtils.getParam(context,"firstDayShowIv", 0);
        MLog.tlog(TAG, "showIvNum:"+(iv+1));
        if(iv>15) {
            MLog.tlog(TAG, "-----超过统计次数，不统计");
            return;
        }
        long firstOpenTime = (long) SharePreferenceUtils.getParam(context,"first_laucher_time", 0L);
        long sinceFirstOpen = System.currentTimeMillis() - firstOpenTime;
        // 24*60*60*1000 is 86400000 and fits in an int. An unset first_laucher_time of 0 makes the
        // gap far larger than a day, so nothing is counted or sent.
        if(sinceFirstOpen<24*60*60*1000) {
            StringBuilder sb = new StringBuilder();
            sb.append("event_");
            switch (iv+1){
                case 1:
                    sb.append("10");
                    sendEvents(sb.toString());
                    // The builder still holds "event_10", so appending "1" makes the first show
                    // send a second event, "event_101".
                    sb.append("1");
                    sendEvents(sb.toString());
                    break;
                case 5:
                    sb.append("1");
                    sendEvents(sb.toString());
                    break;
                case 7:
                    sb.append("2");
                    sendEvents(sb.toString());
                    break;
                case 9:
                    sb.append("3");
                    sendEvents(sb.toString());
                    break;
                case 11:
                    sb.append("4");
                    sendEvents(sb.toString());
                    break;
                case 13:
                    sb.append("5");
                    sendEvents(sb.toString());
                    break;
                case 15:
                    sb.append("6");
                    sendEvents(sb.toString());
                    break;

            }
            // The count is written only inside the 24 hour window; after that it stays frozen at
            // its last value.
            SharePreferenceUtils.setParam(context,"firstDayShowIv", iv+1);
        }else{
            MLog.tlog(TAG, "-----超过24小时不统计");
        }
    }

    /**
     * Same scheme as showIv, with a cap at a stored count above 7, so ordinals 1 to 8 are counted.
     * Only ordinals 3, 5 and 7 send an event: event_7, event_8 and event_9.
     */
    public static void showRv(Context context) {
        int rv = (int) SharePreferenceUtils.getParam(context,"firstDayShowRv", 0);
        MLog.tlog(TAG, "showRvNum:"+(rv+1));
        if(rv>7) {
            MLog.tlog(TAG, "-----超过统计次数，不统计");
            return;
        }
        long firstOpenTime = (long) SharePreferenceUtils.getParam(context,"first_laucher_time", 0L);
        MLog.tlog(TAG, "firstOpenTime:"+firstOpenTime);
        long sinceFirstOpen = System.currentTimeMillis() - firstOpenTime;
        MLog.tlog(TAG, "time:"+sinceFirstOpen);
        if(sinceFirstOpen< 24*60*60*1000) {
            StringBuilder sb = new StringBuilder();
            sb.append("event_");
            switch (rv+1){
                case 3:
                    sb.append("7");
                    sendEvents(sb.toString());
                    break;
                case 5:
                    sb.append("8");
                    sendEvents(sb.toString());
                    break;
                case 7:
                    sb.append("9");
                    sendEvents(sb.toString());
                    break;
            }
            SharePreferenceUtils.setParam(context,"firstDayShowRv", rv+1);
        }else{
            MLog.tlog(TAG, "-----超过24小时不统计");
        }
    }

    /**
     * Same scheme with a cap at a stored count above 2, so ordinals 1 to 3 are counted. Ordinals 1
     * and 2 send event_11 and event_12, and the third show only increments the count.
     */
    public static void showNativeAd(Context context) {
        int nativeAd = (int) SharePreferenceUtils.getParam(context,"firstDayShowNativeAd", 0);
        MLog.tlog(TAG, "showNativeAdNum:"+(nativeAd+1));
        if(nativeAd>2) {
            MLog.tlog(TAG, "nativeAd-----超过统计次数，不统计");
            return;
        }
        long firstOpenTime = (long) SharePreferenceUtils.getParam(context,"first_laucher_time", 0L);
        MLog.tlog(TAG, "firstOpenTime:"+firstOpenTime);
        long sinceFirstOpen = System.currentTimeMillis() - firstOpenTime;
        MLog.tlog(TAG, "time:"+sinceFirstOpen);
        if(sinceFirstOpen< 24*60*60*1000) {
            StringBuilder sb = new StringBuilder();
            sb.append("event_");
            switch (nativeAd+1){
                case 1:
                    sb.append("11");
                    sendEvents(sb.toString());
                    break;
                case 2:
                    sb.append("12");
                    sendEvents(sb.toString());
                    break;
            }
            SharePreferenceUtils.setParam(context,"firstDayShowNativeAd", nativeAd+1);
        }else{
            MLog.tlog(TAG, "nativeAd-----超过24小时不统计");
        }
    }

    /**
     * Each platform send has its own try block, so a failure reporting to MobclickAgent still lets
     * the SolarEngineManager.track call run. Errors are logged and not rethrown.
     */
    public static void sendEvent(Context context, String key, String platform) {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("ad_network", platform);
            MobclickAgent.onEventObject(context, key, map);
            MLog.elog(TAG, "-----umeng send event:"+key+","+ map.toString());
        }catch (Exception e) {
            e.printStackTrace();
            MLog.elog(TAG, "-----umeng send event error:"+map);
        }

        //发送SolarEngine event---------start
        JSONObject customEventData = new JSONObject();
        try {

            customEventData.put("ad_network", platform);
            MLog.elog(TAG, "-----Reli send event key:"+key+" customEventData:"+customEventData.toString()+" SolarEngineManager.getInstance():"+SolarEngineManager.getInstance());
            SolarEngineManager.getInstance().track(key,customEventData);

        }catch (Exception e){
            e.printStackTrace();
            MLog.elog(TAG, "-----Reli send event error key:"+key+" customEventData:"+customEventData.toString());
        }
        //发送SolarEngine event---------end
    }

    /**
     * Builds a map for MobclickAgent and a JSONObject for SolarEngine, both seeded with ad_network
     * from MSettings. Only top-level values that are Integer, Float, Double or String are copied.
     * Whole numbers beyond the int range parse as Long and are dropped, as are booleans, nested
     * objects and arrays. An input key named ad_network overwrites the seeded value. Malformed
     * JSON throws before either send and is caught at the bottom. Example: {"level":3,"ok":true}
     * copies level and drops ok.
     */
    public static void reportCustomEvent(Context context, String eventKey, String eventJsonStr) {
        try {
            MLog.elog(TAG, "-----start reportCustomEvent eventKey:"+eventKey+" eventJsonStr:"+eventJsonStr);
            MSettings settings = MSettings.getInstance();
            Map<String, Object> map = new HashMap<>();
            map.put("ad_network", settings.getPlatform());
            JSONObject customEventDataJson = new JSONObject();
            customEventDataJson.put("ad_network", settings.getPlatform());

            if(!TextUtils.isEmpty(eventJsonStr)){
                JSONObject thisJson = new JSONObject(eventJsonStr);
                Iterator<String> it = thisJson.keys();
                while(it.hasNext()) {
                    String jsonkey = it.next();
                    Object object = thisJson.get(jsonkey);
                    if (object instanceof Integer) {
                        //int类型
                        int intVal = (Integer) object;
                        map.put(jsonkey, intVal);
                        customEventDataJson.put(jsonkey,intVal);
                        MLog.tlog(TAG, "jsonkey:"+ jsonkey +" intVal:"+intVal);
                    } else if (object instanceof Float) {
                        //float类型
                        float floatVal = (Float) object;
                        map.put(jsonkey, floatVal);
                        customEventDataJson.put(jsonkey,floatVal);
                        MLog.tlog(TAG, "jsonkey:"+ jsonkey +" floatVal:"+floatVal);
                    } else if (object instanceof Double) {
                        //double类型
                        double douVal = (Double) object;
                        map.put(jsonkey, douVal);
                        customEventDataJson.put(jsonkey,douVal);
                        MLog.tlog(TAG, "jsonkey:"+ jsonkey +" douVal:"+douVal);
                    } else if (object instanceof String) {
                        //string类型
                        String strVal = object.toString();
                        map.put(jsonkey, strVal);
                        customEventDataJson.put(jsonkey,strVal);
                        MLog.tlog(TAG, "jsonkey:"+ jsonkey +" strVal:"+strVal);
                    }
                }
            }

            MLog.elog(TAG, "-----reportCustomEvent end eventKey:"+eventKey+", umengEventMap"+map.toString()+",solarEngineEventJson:"+ customEventDataJson +" SolarEngineManager.getInstance():"+SolarEngineManager.getInstance());
            // MobclickAgent is called first in the same try block, so if it throws, the
            // SolarEngine track call is skipped.
            MobclickAgent.onEventObject(context, eventKey, map);

            SolarEngineManager.getInstance().track(eventKey, customEventDataJson);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends only to MobclickAgent, with the fixed key click_dislike. There is no try block here,
     * so any exception reaches the caller.
     */
    public static void sendCloseEvent(Context context, String platform) {
        Map<String, Object> map = new HashMap<>();
        map.put("ad_network", platform);
        MobclickAgent.onEventObject(context, "click_dislike", map);
        MLog.elog(TAG, "-----umeng send click_dislike event "+ map.toString());
    }

    /**
     * Routes msg by getChartPlatform(). "REYUN" passes msg to Tracking.setEvent, while "ADJUST"
     * looks msg up as a key in the JSON from getAdjustEventTags() and tracks an AdjustEvent built
     * with that token. Any other platform value sends nothing.
     */
    private static void sendEvents(String msg){
        MSettings settings = MSettings.getInstance();
        if(settings.getChartPlatform().equals("REYUN")){
            //REYUN
            try {
                // Reflection lets this compile without the Reyun SDK on the classpath. A missing
                // class is caught and logged here.
                Reflect.on(Class.forName("com.reyun.tracking.sdk.Tracking")).call("setEvent", msg).unwrap();
                MLog.elog(TAG, "reyun upload event:"+msg);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                MLog.tlog(TAG, "Reyun Tracking class method not found, please sure add reyun pacakges in project");
            }
        }else if(settings.getChartPlatform().equals("ADJUST")){
            //ADJUST
            try {
                JSONObject adjustTags = new JSONObject(settings.getAdjustEventTags());
                // getString throws JSONException when msg has no entry in the tag map; the catch
                // below logs it, so unmapped events are skipped. A mapped but empty token is
                // skipped with its own log.
                String token = adjustTags.getString(msg);
                if (!token.equals("")) {
                    Object adjustEvent = Reflect.on(Class.forName("com.adjust.sdk.AdjustEvent")).create(token).unwrap();
                    Reflect.on(Class.forName("com.adjust.sdk.Adjust")).call("trackEvent", adjustEvent).unwrap();
                    MLog.tlog(TAG, "Adjust upload event:"+token);
                } else {
                    MLog.tlog(TAG, "Adjust not upload event, event tag == null, eventMsg="+msg);
                }
            }catch (Exception e){
                e.printStackTrace();
                MLog.elog(TAG, "adjust event upload error");
            }
        }
    }

    /**
     * The SolarEngine install event is sent first, and a failure there is logged without stopping
     * the platform setup. For ADJUST, no SDK initialisation happens here; this branch only sends
     * the one-time second_stay event.
     */
    public static void initChart(Application application, Context context){

        MSettings settings = MSettings.getInstance();
        try {
            //发送SolarEngine event---------start
            SolarEngineManager.getInstance().trackAppInstall();
            MLog.tlog(TAG, "Reli send install event success");
            //发送SolarEngine event---------end
        }catch (Exception e){
            e.printStackTrace();
            MLog.tlog(TAG, "Reli send install event error");
        }


        if(settings.getChartPlatform().equals("REYUN")) {
            //REYUN
            try {
                final Object parameters = Reflect.on(Class.forName("com.reyun.tracking.sdk.InitParameters")).create().unwrap();
                MLog.tlog(TAG, "set reyun key="+settings.getReyun_appkey());
                String oaid = SensitiveDataUtil.getOaid(context);
                Reflect.on(parameters).field("oaid").set(oaid);
                MLog.tlog(TAG, "-->oaid:"+ oaid);
                // With an empty oaid, initialisation is delayed 5000 ms on a Timer thread and then
                // uses whatever oaid is read at that point, even if it is still empty.
                if (oaid.equals("")) {
                    MLog.tlog(TAG, "get oaid again");
                    final Timer getOaidAgain = new Timer();
                    getOaidAgain.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            String oaid = SensitiveDataUtil.getOaid(context);
                            MLog.tlog(TAG, "-->oaid:" + oaid);
                            initReYun(parameters, oaid, settings, application);
                            // Cancelling after the single run lets the Timer's background thread
                            // end instead of staying alive.
                            getOaidAgain.cancel();
                        }
                    }, 5000);
                } else {
                    initReYun(parameters, oaid, settings, application);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MLog.tlog(TAG, "reflect Reyun init sdk error");
            }
        }else if(settings.getChartPlatform().equals("ADJUST")) {
            //ADJUST
            try {
                long firstOpenTime = (long) SharePreferenceUtils.getParam(context,"first_laucher_time", 0L);
                boolean sstay = (boolean) SharePreferenceUtils.getParam(context,"isSecondStay", false);
                // isSecondStay makes this fire at most once. Example: first launch 25 hours ago
                // with the flag false sends second_stay and stores true, so later launches skip
                // it.
                if(!sstay && (System.currentTimeMillis() - firstOpenTime)>24*60*60*1000){
                    sendEvents("second_stay");
                    SharePreferenceUtils.setParam(context,"isSecondStay",true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MLog.tlog(TAG, "reflect adjust init sdk error");
            }
        }
    }

    /**
     * The oaid, appKey and channelId fields are filled before the init call because
     * initWithKeyAndChannelId receives this same parameters object. Debug mode is set before init
     * as well. Failures are logged without a stack trace.
     */
    private static void initReYun(Object parameters, String oaid, MSettings settings, Application application){
        try {
            Reflect.on(parameters).field("oaid").set(oaid);
            Reflect.on(parameters).field("appKey").set(settings.getReyun_appkey()); // 应用标识
            Reflect.on(parameters).field("channelId").set(settings.getChannel());
            Reflect.on(Class.forName("com.reyun.tracking.sdk.Tracking")).call("setDebugMode", settings.isDebugMode()).unwrap();
            Reflect.on(Class.forName("com.reyun.tracking.sdk.Tracking")).call("initWithKeyAndChannelId", application, parameters).unwrap();
            } catch (Exception e) {
            MLog.tlog(TAG, "reflect Reyun init sdk error");
        }
    }

}
