/*
 * A view Animation that leaves its Transformation untouched and only sets animProgress on the grid
 * each frame. Example: start 0 and delta 1 at interpolated time 0.25 give 0.25.
 */
package com.jalmebex.ui.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Opens ImageNavigationGridView from a rect: animProgress runs from start to start + delta. */
class ZoomAnimation extends Animation {
    final ImageNavigationGridView view;
    private final float start;
    private final float delta;

    ZoomAnimation(ImageNavigationGridView view, float start, float delta) {
        this.view = view;
        this.start = start;
        this.delta = delta;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.animProgress = start + delta * interpolatedTime;
    }
}
