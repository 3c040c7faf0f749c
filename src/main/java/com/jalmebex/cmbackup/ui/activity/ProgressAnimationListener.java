/*
 * Passes each animation frame's value to the activity as the sliding view's translation. The value
 * is unboxed from Float, so the animator must produce Float values or the cast fails.
 */
package com.jalmebex.cmbackup.ui.activity;

import com.nineoldandroids.animation.ValueAnimator;

class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    
    final PhotoCloudTimeLineActivity activity;
    
    ProgressAnimationListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float translationY = (Float) animation
                .getAnimatedValue();
        activity.setSlidingTranslation(translationY);
    }
}
