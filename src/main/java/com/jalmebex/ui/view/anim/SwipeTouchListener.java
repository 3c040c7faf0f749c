/*
 * Feeds each touch event to a GestureDetector whose SwipeGestureListener reads this instance's
 * view, its callback and the two fling thresholds.
 */
package com.jalmebex.ui.view.anim;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
    // minimum velocity in pixel per second to trigger fling
    static int FLING_VELOCITY = 1000;
    static int FLING_DISTANCE = 150; //prevent random fling
    GestureDetector gestureDetector;
    View view;
    SwipeCallback callback;

    public SwipeTouchListener(Context context, View view, SwipeCallback callback) {

        gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
        this.view = view;
        this.callback = callback;
    }

    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returns false, so the event is not consumed here and the view's own touch handling still
        // runs.
        return false;
    }
}
