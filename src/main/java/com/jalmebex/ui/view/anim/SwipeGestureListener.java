/*
 * Turns vertical flings into swipe-up or swipe-down callbacks on the owning SwipeTouchListener,
 * judged by the vertical scroll summed since the last down event and by the fling velocity.
 */
package com.jalmebex.ui.view.anim;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private float scrollDistance;

    final SwipeTouchListener owner;

    SwipeGestureListener(SwipeTouchListener swipeTouchListener) {
        owner = swipeTouchListener;
    }

    public boolean onDown(MotionEvent event) {
        // Resets the sum so each gesture is judged only on its own movement.
        scrollDistance = 0f;
        return true;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the previous Y minus the current Y, so the sum grows when the finger moves
        // up.
        scrollDistance += distanceY;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Distance and velocity must both pass: a 200 px upward drag flung at -1500 px/s calls
        // onSwipeUp, while a 100 px drag does not.
        if (scrollDistance > SwipeTouchListener.FLING_DISTANCE && velocityY < -SwipeTouchListener.FLING_VELOCITY) {
            if (owner.callback != null) {
                owner.callback.onSwipeUp(owner.view);
            }
        } else if (scrollDistance < -SwipeTouchListener.FLING_DISTANCE
                && velocityY > SwipeTouchListener.FLING_VELOCITY) {
            if (owner.callback != null) {
                owner.callback.onSwipeDown(owner.view);
            }
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

}
