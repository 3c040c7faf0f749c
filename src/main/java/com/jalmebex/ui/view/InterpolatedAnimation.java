/*
 * Adapts ViewAnimation to two subclass hooks: start calls onStart before delegating to the base
 * class, and every onProgress value is passed on to onUpdate.
 */
package com.jalmebex.ui.view;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * A ViewAnimation with a start hook: onStart runs when it starts, onUpdate gets each interpolated
 * frame and onEnd runs once at the end.
 */
abstract class InterpolatedAnimation extends ViewAnimation {

    InterpolatedAnimation(View view, Interpolator interpolator) {
        super(view, interpolator);
    }

    @Override
    public void start(int duration, boolean restart) {
        // Runs on every start call, restarts included, before the base class starts.
        onStart();
        super.start(duration, restart);
    }

    @Override
    public void onProgress(float progress) {
        onUpdate(progress);
    }

    public void onStart() {
    }

    public void onUpdate(float f) {
    }
}
