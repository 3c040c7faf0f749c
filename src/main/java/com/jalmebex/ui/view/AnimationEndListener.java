/*
 * Clears the grid's animBounds and redraws it when a zoom animation finishes. The start and repeat
 * callbacks do nothing, and the show argument is not kept.
 */
package com.jalmebex.ui.view;

import android.view.animation.Animation;

/** Ends a zoom of ImageNavigationGridView: drops animBounds so filtering and normal drawing come back. */
class AnimationEndListener implements Animation.AnimationListener {
    final ImageNavigationGridView view;

    AnimationEndListener(ImageNavigationGridView view, boolean show) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.animBounds = null;
        // Redraw is requested so the frame after the animation uses normal drawing at once.
        view.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
