/*
 * Native ad callbacks without an initSuccess; NativeADAdapter receives this listener with each
 * load call.
 */
package com.lantavan.impl.listener;

public interface MsNativeListener {
    void onAdLoaded();

    void onAdLoadedFailed(int code, String msg);

    void onAdShow();

    void onClick();

    void onAdClosed();

    void onShowFailed(int code, String msg);
}
