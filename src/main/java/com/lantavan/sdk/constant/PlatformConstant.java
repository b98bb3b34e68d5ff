/*
 * Short string codes naming the platforms the SDK knows.
 */
package com.lantavan.sdk.constant;

/**
 * 平台号
 */
public class PlatformConstant {
    public static final String TOPON = "TP";
    public static final String VIVO = "V";
}
