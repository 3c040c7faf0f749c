/*
 * Builds and starts simple view animations: alpha fades, translate animations and frame-by-frame
 * background playback. The show and hide methods wrap one alpha animation from
 * createAlphaAnimation in an AnimationSet and start it on the view. The create methods only build
 * and return an animation for the caller to combine or start. No state is kept between calls.
 */
package com.jalmebex.ui.view.anim;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * the animation helper for view.
 */
public class AnimationHelper {
    /**
     * The view is made visible before the set starts, so a fade from 0 to 1 is drawn over the
     * whole duration.
     */
    public void showWithFade(View view, int startAlpha, int endAlpha, int duration) {
        view.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = createAlphaAnimation(startAlpha, endAlpha, duration);
        set.addAnimation(alphaAnimation);
        view.startAnimation(set);
    }

    /**
     * The view is set to GONE at once, before the fade starts; a non-null listener is attached to
     * the set and gets its callbacks.
     */
    public void hideWithFade(View view, Animation.AnimationListener listener, int startAlpha, int endAlpha, int
            duration) {
        view.setVisibility(View.GONE);
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = createAlphaAnimation(startAlpha, endAlpha, duration);
        set.addAnimation(alphaAnimation);
        if (null != listener) {
            set.setAnimationListener(listener);
        }
        view.startAnimation(set);
    }

    /**
     * AlphaAnimation takes float alphas, so these ints are widened and only 0 (transparent) and 1
     * (opaque) are expressible; duration is in milliseconds.
     */
    public AlphaAnimation createAlphaAnimation(int startAlpha, int endAlpha, int duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
        alphaAnimation.setDuration(duration);
        return alphaAnimation;
    }

    public TranslateAnimation createTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float
            toYDelta, int duration) {
        TranslateAnimation transAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        transAnimation.setDuration(duration);
        return transAnimation;
    }

    /**
     * The resource must be an animation-list drawable, because the background is cast to
     * AnimationDrawable; any other drawable throws ClassCastException before start.
     */
    public void playFrameAnimation(ImageView refreshView, int anim) {
        refreshView.setBackgroundResource(anim);
        AnimationDrawable refreshAnimationDrawable = (AnimationDrawable) refreshView.getBackground();
        refreshAnimationDrawable.start();
    }
}
