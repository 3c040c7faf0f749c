/*
 * Link movement method that catches any exception from touch handling and reports the event as
 * consumed, so a failing link touch is absorbed rather than propagated.
 */
package com.jalmebex.ui.backup.login;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

class SafeLinkMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        try {
            return super.onTouchEvent(widget, buffer, event);
        } catch (Exception e) {
            return true;
        }
    }

}
