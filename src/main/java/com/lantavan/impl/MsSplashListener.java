/*
 * Single-method callback type; implementers receive splashEnd with no arguments and return
 * nothing.
 */
package com.lantavan.impl;

/**
 * 开屏结束回调
 */
public interface MsSplashListener {
    void splashEnd();
}
