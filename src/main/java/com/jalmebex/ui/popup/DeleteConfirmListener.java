/*
 * Receives the choice made in a delete confirmation, left or right.
 */
package com.jalmebex.ui.popup;

/**
 * The two buttons of a DeleteConfirmPopup.
 */
public interface DeleteConfirmListener {
    void onLeftClick();

    void onRightClick();
}
