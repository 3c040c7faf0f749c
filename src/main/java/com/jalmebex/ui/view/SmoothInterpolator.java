/*
 * Maps 0 to 0, 0.5 to 0.5 and 1 to 1, slow at both ends and fastest in the middle; for example
 * 0.25 gives about 0.146.
 */
package com.jalmebex.ui.view;

import android.view.animation.Interpolator;

/** Eases in and out along a half cosine. */
public class SmoothInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (1 - Math.cos(input * Math.PI)) / 2;
    }
}
