/*
 * Consumes only the back key's release, and only while the popup window exists and is showing. The
 * key press and every other key return false, so they pass on.
 */
package com.jalmebex.ui.backup.widget.menu;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the menu on back key-up while it is showing.
 */
class BackKeyListener implements View.OnKeyListener {
    final MenuPopup popup;

    BackKeyListener(MenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && popup.popupWindow != null && popup.popupWindow.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}
