/*
 * Fetches online parameters from a remote config endpoint and stores them as local switches.
 * requestUmengByUrl posts a JSON description of the app and device asynchronously and hands the
 * raw response text to a listener. saveOnlineParampeter takes such a response string, walks its
 * "cc" array and sends each key/value pair to the matching SwitchManager setter. The two are not
 * chained here: the caller gets the text in onSuccess and must pass it to saveOnlineParampeter
 * itself for anything to be saved.
 */
package com.lantavan.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.lantavan.base.setting.MSettings;
import com.lantavan.sdk.addiction.net.HttpUtils;
import com.lantavan.sdk.common.SwitchManager;
import com.lantavan.sdk.report.UmengReport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UmengOnlineParamUtil {
    private static final String TAG = "UmengOnlineParamUtil";
    /**
     * Receives the unparsed response body; it is never called when the request fails.
     */
    public interface UmengGetParamByUrlListener {
        void onSuccess(String result);
    }
    /**
     * Returns at once, and the response arrives later on the HttpUtils callback. An exception
     * while building the body is printed and swallowed, so no request is sent and the listener is
     * not called.
     */
    public static void requestUmengByUrl(final Context context, final UmengGetParamByUrlListener umengGetParamByUrlListener) {
        try {
            Log.i(TAG, "requestUmengByUrl start");
            // Captured once and used both for several body fields and as the start point of the
            // request duration measured in onRequestComplete.
            final long currentTime = System.currentTimeMillis();
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json");
            JSONObject base = new JSONObject();
            // The same millisecond timestamp fills umid, dateTime and installDatetime, so all
            // three carry one value per call.
            base.put("umid", currentTime);
            base.put("dateTime", currentTime);
            base.put("installDatetime", currentTime);
            base.put("appkey", MSettings.getInstance().getUmeng_key());
            base.put("appVersion", CommonDeviceUtil.getAppVersionName(context));
            base.put("sdkVersion", "1.0.23");
            base.put("channel", MSettings.getInstance().getChannel());
            base.put("brand", CommonDeviceUtil.getPhoneBrand());
            base.put("osVersion", CommonDeviceUtil.getOsVersion());
            base.put("language", CommonDeviceUtil.getlanguage(context));
            base.put("resolutionWidth", CommonDeviceUtil.getScreenWidth(context));
            base.put("resolutionHeight", CommonDeviceUtil.getScreenHeight(context));
            String requestBody = base.toString();
            Log.i(TAG, "requestUmengjson:" + requestBody);
            // The endpoint can be overridden through the umeng.online.url system property; without
            // it the default fetch URL is used.
            HttpUtils.doPostAsyn(System.getProperty("umeng.online.url", "https://ucc.umeng.com/v1/fetch"), header, requestBody, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    try {
                        Log.i(TAG, "onRequestComplete result:" + result);
                        // Elapsed wall-clock time since requestUmengByUrl started, e.g. a start at
                        // 1000 ms and a completion at 1350 ms give 350.
                        long requestDuringTime = System.currentTimeMillis() - currentTime;
                        Log.i(TAG, "onRequestComplete requestDuringTime:" + requestDuringTime);
                        UmengReport.reportUmengRequestTime(context, "umengPostUrlRequestTime", requestDuringTime);
                        // The duration is reported before the listener runs, and a Throwable from
                        // the report or from the listener is only printed.
                        if (umengGetParamByUrlListener != null) {
                            umengGetParamByUrlListener.onSuccess(result);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail() {
                    Log.i(TAG,"onFail");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存友盟参数
     * @param context 上下文
     * @param onlineParamJsonObject 在线参数
     */
    public static void saveOnlineParampeter(Context context, String onlineParamJsonObject) {
        // A missing or non-array "cc" makes getJSONArray throw, which is caught, so nothing is
        // saved. Entries are handled in array order, so if one element is not an object the loop
        // stops there and earlier entries stay saved.
        JSONArray ccJsonArray;
        try {
            JSONObject jsonObject = new JSONObject(onlineParamJsonObject);
            ccJsonArray = jsonObject.getJSONArray("cc");
            for (int i = 0; i < ccJsonArray.length(); i++) {
                JSONObject onlineJsonObject = ccJsonArray.getJSONObject(i);
                // optString yields an empty string for a missing "k" or "v", so a missing key
                // matches no case and a missing value is passed on as empty.
                String onlineParamterKey = onlineJsonObject.optString("k");
                String onlineParamterValue = onlineJsonObject.optString("v");
                // Keys not listed are ignored, and a key that appears twice is saved twice with
                // the later value last. Example: {"cc":[{"k":"uln_m","v":"1"}]} calls
                // saveUln(context, "uln_m", "1").
                switch (onlineParamterKey) {
                    case "a_status":
                        SwitchManager.saveAStatus(context, onlineParamterValue);
                        Log.i(TAG, "saveAStatus:" + onlineParamterValue);
                        break;
                    case "uln_m":
                        // The four uln_* keys share one setter and are told apart by the key
                        // string passed as its second argument; the ana_* cases below follow the
                        // same pattern with saveAntiAddication.
                        SwitchManager.saveUln(context, "uln_m", onlineParamterValue);
                        Log.i(TAG, "uln_m:" + onlineParamterValue);
                        break;
                    case "uln_h":
                        SwitchManager.saveUln(context, "uln_h", onlineParamterValue);
                        Log.i(TAG, "uln_h:" + onlineParamterValue);
                        break;
                    case "uln_o":
                        SwitchManager.saveUln(context, "uln_o", onlineParamterValue);
                        Log.i(TAG, "uln_o:" + onlineParamterValue);
                        break;
                    case "uln_v":
                        SwitchManager.saveUln(context, "uln_v", onlineParamterValue);
                        Log.i(TAG, "uln_v:" + onlineParamterValue);
                        break;
                    case "ana_m":
                        SwitchManager.saveAntiAddication(context, "ana_m", onlineParamterValue);
                        Log.i(TAG, "ana_m:" + onlineParamterValue);
                        break;
                    case "ana_h":
                        SwitchManager.saveAntiAddication(context, "ana_h", onlineParamterValue);
                        Log.i(TAG, "ana_h:" + onlineParamterValue);
                        break;
                    case "ana_o":
                        SwitchManager.saveAntiAddication(context, "ana_o", onlineParamterValue);
                        Log.i(TAG, "ana_o:" + onlineParamterValue);
                        break;
                    case "ana_v":
                        SwitchManager.saveAntiAddication(context, "ana_v", onlineParamterValue);
                        Log.i(TAG, "ana_v:" + onlineParamterValue);
                        break;
                    case "refresh_time":
                        SwitchManager.saveBannerRefreshTime(context, onlineParamterValue);
                        Log.i(TAG, "saveBannerRefreshTime:" + onlineParamterValue);
                        break;
                    case "dislike_button":
                        SwitchManager.saveDislikeButton(context, onlineParamterValue);
                        Log.i(TAG, "saveDislikeButton:" + onlineParamterValue);
                        break;
                    case "fake_dislike":
                        SwitchManager.saveNativeFfkkDisLike(context, onlineParamterValue);
                        Log.i(TAG, "saveNativeFfkkDisLike:" + onlineParamterValue);
                        break;
                    case "interstitial_adtype":
                        SwitchManager.saveIntersAdtype(context, onlineParamterValue);
                        Log.i(TAG, "saveIntersAdtype:" + onlineParamterValue);
                        break;
                    case "ltv":
                        SwitchManager.saveLTV(context, onlineParamterValue);
                        Log.i(TAG, "saveLTV:" + onlineParamterValue);
                        break;
                    case "keybehavior":
                        SwitchManager.saveKeybehavior(context, onlineParamterValue);
                        Log.i(TAG, "saveKeybehavior:" + onlineParamterValue);
                        break;
                    case "open_game_delay_time":
                        SwitchManager.saveOpenGameDelayTime(context, onlineParamterValue);
                        Log.i(TAG, "saveOpenGameDelayTime:" + onlineParamterValue);
                        break;
                    case "showphoto":
                        SwitchManager.saveShowPhotoPermission(context, onlineParamterValue);
                        Log.i(TAG, "saveShowPhotoPermission:" + onlineParamterValue);
                        break;
                    case "freezingadtype":
                        SwitchManager.saveFreezingType(context, onlineParamterValue);
                        Log.i(TAG, "saveFreezingType:" + onlineParamterValue);
                        break;
                    case "nc_useTemplate":
                        SwitchManager.saveNetworkNativeType(context, onlineParamterValue);
                        Log.i(TAG, "saveNetworkNativeType:" + onlineParamterValue);
                        break;
                    //开关控制 原生信息流卡片
                    case "ncard":
                        SwitchManager.saveNativeCardInfo(context, onlineParamterValue);
                        Log.i(TAG, "saveNativeCardInfo:" + onlineParamterValue);
                        break;
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



}
