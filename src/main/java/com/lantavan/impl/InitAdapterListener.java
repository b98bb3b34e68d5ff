/*
 * Single-method callback type for reporting a completed initialization.
 */
package com.lantavan.impl;

public interface InitAdapterListener {
    void initSuccess();
}
