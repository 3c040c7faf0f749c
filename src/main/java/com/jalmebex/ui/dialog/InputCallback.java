/*
 * A single String callback shared by the input and spinner dialogs.
 */
package com.jalmebex.ui.dialog;

/**
 * Receives the text chosen in an input or spinner dialog.
 */
public interface InputCallback {
    void onPathSelected(String text);
}
