/*
 * Runs when a popup window closes: it restores full window opacity if the popup dimmed it, then
 * passes the close on to the popup.
 */
package com.jalmebex.ui.popup;

import android.widget.PopupWindow;

/**
 * When the popup window closes: the window dimmed for it is made opaque again and the popup told.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final BasePopup popup;

    PopupDismissListener(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        // Only popups that dim the window need the alpha reset.
        if (popup.shouldDim()) {
            popup.setWindowAlpha(1.0f);
        }
        popup.onDismiss();
    }
}
