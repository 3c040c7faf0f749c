/*
 * startRotation builds and starts a new endless rotation on each call; stopRotation clears it, and
 * the image returns to its unrotated pose.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/** The loading spinner: its image turns round its centre until stopped. */
public class FrameRotateAnimationView extends ImageView {

    public FrameRotateAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRotation() {
        // Pivot at half the view's own width and height; one full turn per 1000 ms, linear so the
        // speed stays even across repeats.
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        startAnimation(rotation);
    }

    public void stopRotation() {
        clearAnimation();
    }
}
