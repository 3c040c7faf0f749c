/*
 * Lets listeners such as EnableGuideAnimationListener override only the callback they need instead
 * of implementing all three AnimationListener methods.
 */
package com.jalmebex.ui.backup.widget;

import android.view.animation.Animation;

/**
 * An AnimationListener whose callbacks do nothing; subclasses override the ones they need.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
