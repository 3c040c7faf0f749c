/*
 * Each method receives the swiped view, so one callback can serve several views.
 */
package com.jalmebex.ui.view.anim;

import android.view.View;

/**
 * Told of a vertical swipe on the view a SwipeTouchListener watches.
 */
public interface SwipeCallback {
    void onSwipeUp(View view);

    void onSwipeDown(View view);
}
