/*
 * Closes a showing popup when the back or menu key is released, and consumes that event; every
 * other key passes through to the content view.
 */
package com.jalmebex.ui.popup;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back or menu key released on the popup's content: dismisses the popup.
 */
class PopupKeyListener implements View.OnKeyListener {
    final BasePopup popup;

    PopupKeyListener(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up counts, so one press closes the popup once; if the popup is already
        // gone, the event goes through.
        if (event.getAction() == KeyEvent.ACTION_UP
                && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
                && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}
