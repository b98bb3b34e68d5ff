/*
 * Loads one properties file from the app's assets into a process-wide singleton and serves named
 * string values from it. init must run before any getter returns real data. Until then, or after a
 * failed read, every getter returns an empty string, isSdkInit is false and isDebugMode is false.
 */
package com.lantavan.base.setting;

import android.content.Context;

import com.lantavan.Comman;
import com.lantavan.utils.MLog;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets中的配置文件 (Comman.FILE_NAME_PROPERTIES)
 */
public class MSettings {
    private static final String TAG = "MSettings";
    private static MSettings instance;
    /**
     * Stays null until a load fully succeeds; it is assigned only after load returns, so a read
     * that fails midway leaves it null and a later init tries again.
     */
    private Properties mProperties;

    private MSettings() {
    }

    public static MSettings getInstance() {
        if (instance == null) {
            instance = new MSettings();
        }
        return instance;
    }

    /**
     * The file is read once; later calls keep the first result.
     */
    public void init(Context context) {
        if (mProperties != null) {
            return;
        }
        try (InputStream in = context.getAssets().open(Comman.FILE_NAME_PROPERTIES)) {
            Properties properties = new Properties();
            properties.load(in);
            mProperties = properties;
            MLog.i(TAG, "init settings:" + mProperties);
        } catch (Throwable e) {
            e.printStackTrace();
            MLog.e(TAG, "init read " + Comman.FILE_NAME_PROPERTIES + " error");
        }
    }

    public boolean isSdkInit() {
        return mProperties != null;
    }

    private String get(String key) {
        // A missing key and an unloaded file both give the empty string, never null, so callers
        // need no null check.
        return mProperties == null ? "" : mProperties.getProperty(key, "");
    }

    public String getPlatform() {
        return get(Comman.PLATFORM);
    }

    public String getChannel() {
        return get(Comman.CHANNEL);
    }

    public String getBannerId() {
        return get(Comman.BANNER_ID);
    }

    public String getBannerSmallId() {
        return get(Comman.BANNER_SMALL_ID);
    }

    public String getChartPlatform() {
        return get(Comman.CHART_PLATFORM);
    }

    public String getAdjustEventTags() {
        return get(Comman.ADJUST_TAGS);
    }

    public String getReyun_appkey() {
        return get(Comman.REYUN_KEY);
    }

    public boolean isDebugMode() {
        // parseBoolean is true only for "true" in any letter case, so an empty or misspelled value
        // counts as false.
        return Boolean.parseBoolean(get(Comman.DEBUGMODE));
    }

    public String getUmeng_key() {
        return get(Comman.UMENG_KEY);
    }
}
