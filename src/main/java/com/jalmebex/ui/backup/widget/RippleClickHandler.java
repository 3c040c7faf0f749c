/*
 * Handles only message 0. It clears skipDelay, then calls clickListener with the ripple's view if
 * a listener is set. The looper given at construction decides which thread runs the click.
 */
package com.jalmebex.ui.backup.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0, sent once a tap's release has faded, delivers the click to the ripple's listener.
 */
class RippleClickHandler extends Handler {
    final TouchRipple outer;

    RippleClickHandler(TouchRipple outer, Looper looper) {
        super(looper);
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // skipNextDelay applies to one click only.
            outer.skipDelay = false;
            if (outer.clickListener != null) {
                outer.clickListener.onClick(outer.view);
            }
        }
    }
}
