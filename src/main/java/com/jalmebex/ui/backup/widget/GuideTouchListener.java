/*
 * Returning true consumes every event, so views beneath the guide get no touches; dismissal waits
 * for the finger to lift, not the press.
 */
package com.jalmebex.ui.backup.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * The guide takes every touch, and a tap anywhere on it closes it.
 */
class GuideTouchListener implements View.OnTouchListener {
    final CloudPrivateGuideDialog owner;

    GuideTouchListener(CloudPrivateGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.dismiss();
        }
        return true;
    }
}
