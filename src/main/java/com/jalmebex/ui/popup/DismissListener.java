/*
 * Hook a popup calls just before its window appears on screen.
 */
package com.jalmebex.ui.popup;

/**
 * Told by a BasePopup just before its window is shown.
 */
public interface DismissListener {
    void onBeforeShow();
}
