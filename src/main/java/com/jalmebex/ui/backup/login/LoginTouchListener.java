/*
 * Touch listener that defers to UserLoginActivity.onTouchEvent; the activity's return value
 * decides whether the touched view consumes the event.
 */
package com.jalmebex.ui.backup.login;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the empty area does what a touch on the screen does: close a shown tip, otherwise
 * hide the keyboard.
 */
class LoginTouchListener implements View.OnTouchListener {
    final UserLoginActivity activity;

    LoginTouchListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onTouchEvent(event);
    }
}
