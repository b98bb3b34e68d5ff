/*
 * Holds only public static final string constants and no logic: two fully qualified class names
 * under com.lantavan.ms, followed by short key strings for items such as platform, debug mode, ad
 * slot ids, tracking tokens and app credentials.
 */
package com.lantavan;

public class Comman {
    public static final String PLATFORM = "platform";
    /**
     * Given as class-name strings rather than class references, so this class compiles even when
     * those classes are absent.
     */
    public static final String MADAPTER_CLASS = "com.lantavan.ms.MsADAdapter";
    public static final String MAPPL = "com.lantavan.ms.MsApplication";

    public static final String DEBUGMODE = "isDebug";

    /**
     * These are compile-time constants, so Java copies their values into each class that uses
     * them; after changing a value, every user must be recompiled.
     */
    public static final String ReLi_APPKEY = "reli_appkey";
    public static final String ReLi_USERID = "reli_userId";
    public static  final  String UMENG_KEY="umeng_key";
    public static final String GMA = "gfoa";
    public static final String PUBLISH = "publish";
    public static final String PUBLISH_NUM = "publish_num";
    public static final String FILE_NAME_PROPERTIES = "lantavan_games_config";

    public static final String GAME_DESC = "game_desc";
    /**
     * Code that compares keys uses the string value, not the constant's name, so the value must
     * stay exactly as written.
     */
    public static final String CHART_PLATFORM = "chart_platfrom";
    public static final String BANNER_ID = "banner_id";
    public static final String BANNER_SMALL_ID = "banner_small_id";
    public static final String IV_ID = "iv_id";
    public static final String IV_FULL_ID = "iv_full_id";
    public static final String NATIVE_ID = "native_id";
    public static final String SPLASH_ID = "splash_id";
    public static final String RV_ID = "rv_id";
    public static final String SPLASH_DEFAULR_CONFIG = "splash_reval_config";

    public static final String ADJUST_TOKEN = "adjust_token";
    public static final String ADJUST_TAGS = "adjust_eventTags";
    public static final String NTIVE_RBANNER_ID = "nativeBanner_id";
    public static final String NATIVE_RENDER_INTERS_ID = "native_render_inters_id";
    public static final String IS_SHOW_PCY = "isShowPcy";
    public static final String ALIYUN_CODE="aliyun_code";
    public static final String APPID = "appId";
    public static final String APPKEY = "appKey";
    public static final String APPNAME = "appName";
    public static final String CHANNEL = "channel";
    public static final String AGE="age";
    public static final String REYUN_KEY="reyun_key";
    public static final String RevealStatus="reveal_status";
    public static final String APPSECRET = "appSecret";
    public static final String ADJUST_TRACKER_TOKEN = "adjustTrackerToken";
    public static final String MEDIAID = "mediaId";
    public static final String MDebug = "openMDebug";

}
