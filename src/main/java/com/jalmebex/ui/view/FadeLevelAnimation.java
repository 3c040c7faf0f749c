/*
 * Animates a FadeHelper's alpha level from its value at start toward the target that helper.shown
 * selects, then sets the helper's final state.
 */
package com.jalmebex.ui.view;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * Moves a FadeHelper's level from where it is toward alphaLimit (showing) or 0 (hiding), then
 * settles it in the visible or invisible state.
 */
class FadeLevelAnimation extends ViewAnimation {
    final FadeHelper helper;
    private int startLevel;

    FadeLevelAnimation(FadeHelper helper, View view, Interpolator interpolator) {
        super(view, interpolator);
        this.helper = helper;
    }

    @Override
    public void start(int duration, boolean restart) {
        // Captured at start, so a fade reversed midway continues from the current level instead of
        // jumping to an end.
        startLevel = helper.currentLevel;
        super.start(duration, restart);
    }

    @Override
    public void onProgress(float progress) {
        int target = helper.shown ? helper.alphaLimit : 0;
        // Linear from the start level. For example, 100 toward 255 at progress 0.5 gives 177.5,
        // which rounds to 178. The target is read on every frame.
        helper.setLevel(Math.round(startLevel + (target - startLevel) * progress));
    }

    @Override
    public void onEnd() {
        helper.setState(helper.shown ? 3 : 0);
    }
}
