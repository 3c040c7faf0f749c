/*
 * Leaves its Transformation untouched and writes the interpolated value into the grid's
 * animationProgress each frame. Example: start 0.5 and delta 0.5 halfway through give 0.75.
 */
package com.jalmebex.ui.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Opens the grid from a rect: animationProgress runs from start to start + delta (1). */
class ZoomInAnimation extends Animation {
    final ImageGridView view;
    private final float start;
    private final float delta;

    ZoomInAnimation(ImageGridView view, float start, float delta) {
        this.view = view;
        this.start = start;
        this.delta = delta;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.animationProgress = start + delta * interpolatedTime;
    }
}
