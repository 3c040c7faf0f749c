/*
 * Runs itself as a posted Runnable: start posts it, and each run computes progress from the
 * elapsed time, calls onProgress and reposts on the next animation frame until progress reaches 1,
 * then calls onEnd. Subclasses override the two hooks, and cancel removes any pending post.
 */
package com.jalmebex.ui.view;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * A frame animation driven by the view's animation frames: onProgress gets the interpolated
 * progress from 0 to 1, then onEnd runs once.
 */
public abstract class ViewAnimation implements Runnable {
    protected final View view;
    protected final Interpolator interpolator;
    private long startTime;
    private int duration;
    private float progress;
    private boolean running;

    public ViewAnimation(View view, Interpolator interpolator) {
        this.view = view;
        this.interpolator = interpolator;
    }

    /**
     * With restart false a cancelled animation goes on from where it stopped.
     */
    public void start(int duration, boolean restart) {
        cancel();
        if (restart) {
            progress = 0F;
        }
        this.duration = duration;
        // Moving the start time back by the kept progress resumes at the same point: progress 0.5
        // of 200 ms puts the start 100 ms in the past.
        startTime = AnimationUtils.currentAnimationTimeMillis() - (long) (progress * duration);
        running = true;
        view.post(this);
    }

    public void cancel() {
        if (running) {
            running = false;
            view.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
        // A zero or negative duration finishes in a single frame.
        progress = duration <= 0 ? 1F : Math.min(1F, elapsed / (float) duration);
        onProgress(interpolator == null ? progress : interpolator.getInterpolation(progress));
        if (progress >= 1F) {
            running = false;
            // Progress is reset before onEnd, so a later start without restart begins from zero;
            // only a cancel keeps it.
            progress = 0F;
            onEnd();
        } else {
            view.postOnAnimation(this);
        }
    }

    public void onProgress(float progress) {
    }

    public void onEnd() {
    }
}
