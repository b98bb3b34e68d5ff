/*
 * Interstitial callbacks: the banner's set of events plus a reward event and a skip event, with
 * failures given as a code and a message.
 */
package com.lantavan.impl.listener;

public interface MsInterstitialListener {
    void initSuccess();

    void onAdLoaded();

    void onAdLoadedFailed(int code, String msg);

    void onAdShow();

    void onClick();

    void onAdReward();

    void onAdClosed();

    void onAdSkipped();

    void onShowFailed(int code, String msg);
}
