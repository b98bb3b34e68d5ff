/*
 * Adds nothing to MsBannerListener; as a separate type it gives the native-banner setters their
 * own overload.
 */
package com.lantavan.impl.listener;

public interface MsNativeBannerListener extends MsBannerListener {
}
