package com.jalmebex.ui.backup.widget;

/**
 * Single-method callback with no arguments and no return value.
 */
public interface SimpleCallback {
    void onFire();
}
