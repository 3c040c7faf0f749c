/*
 * Animator listener for GooglePlayTipToast that acts only when a run ends, cancelling whatever
 * animator the toast holds at that moment; start, cancel and repeat events do nothing.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import android.animation.Animator;

class TipAnimatorListener implements Animator.AnimatorListener {
    final GooglePlayTipToast toast;

    TipAnimatorListener(GooglePlayTipToast toast) {
        this.toast = toast;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        toast.animator.cancel();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
