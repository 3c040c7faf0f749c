/*
 * A single-method callback that delivers a width and height pair as ints.
 */
package com.jalmebex.ui.dialog;

/**
 * Receives the width and height typed in the size dialog.
 */
public interface SizeCallback {
    void onSize(int width, int height);
}
