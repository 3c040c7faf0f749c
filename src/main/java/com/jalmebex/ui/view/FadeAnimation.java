/*
 * Animation that drives ImageNavigationGridView's animProgress from start to start + delta. When
 * clip is set, it also supplies a clip rectangle scaled by that progress about the centre of
 * animBounds. The show, from and to arguments are not kept.
 */
package com.jalmebex.ui.view;

import android.graphics.RectF;
import android.view.animation.Transformation;

/**
 * Closes ImageNavigationGridView onto its animBounds: animProgress runs from start to
 * start + delta, and when clipping the drawn area shrinks by that scale about the rect's centre.
 */
class FadeAnimation extends ClipAnimation {
    final ImageNavigationGridView view;
    private final boolean clip;
    private final float start;
    private final float delta;

    FadeAnimation(ImageNavigationGridView view, boolean show, boolean clip, RectF from, RectF to, float start,
            float delta) {
        this.view = view;
        this.clip = clip;
        this.start = start;
        this.delta = delta;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime runs from 0 to 1, so start 1 with delta -1 takes progress from 1 down
        // to 0.
        view.animProgress = start + delta * interpolatedTime;
    }

    @Override
    public boolean computeClip(RectF in, RectF out) {
        RectF target = view.animBounds;
        // There is no clip when clipping is off, or when animBounds has already been cleared at
        // the end of the animation.
        if (!clip || target == null) {
            return false;
        }
        float scale = view.animProgress;
        float cx = target.centerX();
        float cy = target.centerY();
        // Each edge moves toward the centre by scale. For example, centre x 100, left 0 and scale
        // 0.5 give left 50; a scale of 1 leaves in unchanged.
        out.set(cx + (in.left - cx) * scale, cy + (in.top - cy) * scale,
                cx + (in.right - cx) * scale, cy + (in.bottom - cy) * scale);
        return true;
    }
}
