/*
 * Animates a zoom value linearly in progress from startValue by delta, calling the owner's zoomTo
 * about a fixed pivot and updateOffset(0) each frame, then snaps to endValue and clears the
 * owner's current animation.
 */
package com.jalmebex.ui.view;

import android.view.View;
import android.view.animation.Interpolator;

class PositionAnimation extends InterpolatedAnimation {
    final RewardViewHolder owner;
    final float startValue;
    final float delta;
    final float pivotX;
    final float pivotY;
    final float endValue;

    PositionAnimation(RewardViewHolder owner, View view, Interpolator interpolator, float startValue,
                      float delta, float pivotX, float pivotY, float endValue) {
        super(view, interpolator);
        this.owner = owner;
        this.startValue = startValue;
        this.delta = delta;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.endValue = endValue;
    }

    @Override
    public void onStart() {
        owner.animating = true;
    }

    @Override
    public void onUpdate(float f) {
        // For example, startValue 1 and delta 2 give 2 at progress 0.5.
        float value = startValue + delta * f;
        owner.zoomTo(value, pivotX, pivotY);
        owner.updateOffset(0.0f);
    }

    @Override
    public void onEnd() {
        owner.currentAnimation = null;
        owner.animating = false;
        // Applying endValue explicitly makes the final zoom exact even if the last update stopped
        // short of progress 1.
        owner.zoomTo(endValue, pivotX, pivotY);
        owner.updateOffset(0.0f);
    }
}
