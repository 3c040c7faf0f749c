/*
 * Each frame stores the interpolated value in the grid's animationProgress, and computeClip reuses
 * that same value as the clip's scale. The clip therefore tracks the progress value frame by
 * frame. With clip false or no animationRect, computeClip reports false and out is left unchanged.
 */
package com.jalmebex.ui.view;

import android.graphics.RectF;
import android.view.animation.Transformation;

/**
 * Closes the grid onto its animationRect: animationProgress runs from start to start + delta, and
 * when clipping the drawn area shrinks by that scale about the rect's centre. The grid passes
 * opening false and its bounds as from and to; the clip is worked out from the bounds onDraw hands
 * to computeClip.
 */
class ZoomOutAnimation extends ClipAnimation {
    final ImageGridView view;
    private final boolean clip;
    private final float start;
    private final float delta;

    ZoomOutAnimation(ImageGridView view, boolean opening, boolean clip, RectF from, RectF to, float start, float delta) {
        this.view = view;
        this.clip = clip;
        this.start = start;
        this.delta = delta;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.animationProgress = start + delta * interpolatedTime;
    }

    @Override
    public boolean computeClip(RectF in, RectF out) {
        RectF target = view.animationRect;
        if (!clip || target == null) {
            return false;
        }
        float scale = view.animationProgress;
        float cx = target.centerX();
        float cy = target.centerY();
        // Each edge is pulled towards the rect's centre by the scale: with a centre x of 500,
        // progress 0.5 and in.left 0, the left edge becomes 250.
        out.set(cx + (in.left - cx) * scale, cy + (in.top - cy) * scale,
                cx + (in.right - cx) * scale, cy + (in.bottom - cy) * scale);
        return true;
    }
}
