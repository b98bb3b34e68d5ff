/*
 * Result of the real-name check: onSuccess for an adult, and onFail with an error code otherwise.
 */
package com.lantavan.sdk.addiction.listener;

/**
 * 防沉迷验证结果回调
 */
public interface OnAddictionListener {
    void onSuccess();

    void onFail(int errCode);
}
