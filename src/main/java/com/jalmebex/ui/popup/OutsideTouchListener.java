/*
 * Handles touches on the mask behind an OverlayPopup, dismissing it when the finger lifts if the
 * popup allows cancel on touch.
 */
package com.jalmebex.ui.popup;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final OverlayPopup popup;

    OutsideTouchListener(OverlayPopup overlayPopup) {
        popup = overlayPopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popup.isCancelableOnTouch()) {
            popup.onOutsideTouch();
            popup.dismiss();
        }
        // Always consumed, so touches never reach the views under the mask.
        return true;
    }
}
