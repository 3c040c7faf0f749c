/*
 * Passed by HeaderLayoutListener to the header animation; when it ends, the event goes on to the
 * list's optional listener.
 */
package com.jalmebex.ui.backup.widget;

import android.view.animation.Animation;

class AnimationEndListener extends AnimationListenerAdapter {
    final HeaderLayoutListener outer;

    AnimationEndListener(HeaderLayoutListener outer) {

        this.outer = outer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (outer.list.animationListener != null) {
            outer.list.animationListener.onAnimationEnd(animation);
        }

        // Clearing the flag lets drawChild draw every child again.
        outer.list.animating = false;
    }
}
