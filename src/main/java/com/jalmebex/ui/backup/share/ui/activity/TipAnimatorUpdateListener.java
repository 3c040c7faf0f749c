/*
 * Drives the tip's slide: each animation frame turns the animator's current value into a vertical
 * offset of translationLayout.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import android.animation.ValueAnimator;

/**
 * Moves the tip's layout down by the animated fraction of endY.
 */
class TipAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final GooglePlayTipToast toast;
    final float endY;

    TipAnimatorUpdateListener(GooglePlayTipToast toast, float endY) {
        this.toast = toast;
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, for example ofFloat from 0 to 1; with endY 120
        // and a value of 0.5 the layout sits 60 px below its place.
        float fraction = (Float) animation.getAnimatedValue();
        toast.translationLayout.setTranslationY(fraction * endY);
    }
}
