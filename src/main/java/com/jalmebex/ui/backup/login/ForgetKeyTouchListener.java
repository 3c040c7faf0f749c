/*
 * Sends touches on a view to the activity's onTouchEvent, whose return value decides whether the
 * view consumes the touch.
 */
package com.jalmebex.ui.backup.login;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the empty area hides the keyboard, as a touch on the screen does.
 */
class ForgetKeyTouchListener implements View.OnTouchListener {
    final UserForgetKeyActivity activity;

    ForgetKeyTouchListener(UserForgetKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onTouchEvent(event);
    }
}
