/*
 * Single-method callback type whose reload takes no arguments and returns nothing.
 */
package com.lantavan.impl.listener;

public interface ReloadListener {
    void reload();
}
