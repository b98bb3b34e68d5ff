/*
 * Decides whether a native ad uses a template: for platform "M" by a rate flag, otherwise by the
 * useTemplate entry in the ad config.
 */
package com.lantavan.utils;

import org.json.JSONObject;

public class TemplateNativeUtils {

    /**
     * 获取是否展示模板信息流的标记位
     *
     * @return useTemplate
     */
    public static boolean getUseTemplateNative(JSONObject adConfig, String adPlatform, String rateTemplateFlag) {
        // For "M", any flag other than "1", null included, selects the template. For other
        // platforms, a null config or a missing or unparseable useTemplate yields false.
        boolean useTemplate = false;
        try {
            if ("M".equals(adPlatform)) {
                //M广告平台: 标记位不为"1"时使用模板
                if (!"1".equals(rateTemplateFlag)) {
                    useTemplate = true;
                }

            } else {
                if (null != adConfig) {
                    useTemplate = adConfig.optBoolean("useTemplate");
                }
            }
            return useTemplate;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
