/*
 * Closes a showing OverlayPopup when the back key is released, calling its onHide hook before
 * dismiss and consuming that event.
 */
package com.jalmebex.ui.popup;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final OverlayPopup popup;

    BackKeyListener(OverlayPopup overlayPopup) {
        popup = overlayPopup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-up is handled, so one back press fires once rather than on both down and up.
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) return false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popup.isShowing()) {
                popup.onHide();
                popup.dismiss();
                return true;
            }
        }
        return false;
    }
}
