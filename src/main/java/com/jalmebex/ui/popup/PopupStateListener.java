/*
 * A pair of callbacks that report an overlay popup appearing and disappearing.
 */
package com.jalmebex.ui.popup;

/**
 * Told when an OverlayPopup is shown and dismissed.
 */
public interface PopupStateListener {
    void onShown();

    void onDismissed();
}
