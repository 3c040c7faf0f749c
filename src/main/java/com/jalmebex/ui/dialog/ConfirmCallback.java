/*
 * A single boolean callback, so one method handles both answers.
 */
package com.jalmebex.ui.dialog;

/**
 * Answer of a dialog: true when the user confirmed (or set the password), false otherwise.
 */
public interface ConfirmCallback {
    void onResult(boolean confirmed);
}
