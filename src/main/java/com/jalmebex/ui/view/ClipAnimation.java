package com.jalmebex.ui.view;

import android.graphics.RectF;
import android.view.animation.Animation;

/** An animation that also clips what the view draws. */
public abstract class ClipAnimation extends Animation {
    /** Writes the clip for the current frame of in into out; false when nothing is clipped. */
    public abstract boolean computeClip(RectF in, RectF out);
}
