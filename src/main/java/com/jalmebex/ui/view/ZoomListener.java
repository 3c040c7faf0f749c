/*
 * Only the end of the animation matters: clearing animationRect and invalidating makes the grid
 * redraw without it, while start and repeat do nothing.
 */
package com.jalmebex.ui.view;

import android.view.animation.Animation;

/** Ends a grid zoom: drops the zoom rect so filtering and normal drawing come back. */
class ZoomListener implements Animation.AnimationListener {
    final ImageGridView view;

    ZoomListener(ImageGridView view, boolean opening) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.animationRect = null;
        view.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
