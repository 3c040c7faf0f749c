package com.jalmebex.ui.view.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Fade and slide transitions that do nothing while the view already holds a started or ended
 * animation.
 */
public class ViewTransition {
    AnimationHelper animationHelper = new AnimationHelper();

    /**
     * slide and fade the target view in
     *
     * @param animatingView the view which slides in
     * @param locView       a view which use to compute the dist when sliding in
     * @param goneView      the target view which need invisible when animatingView slides in
     */
    public void switchViews(View animatingView, View locView, View goneView) {
        if (isAnimating(animatingView)) {
            return;
        }
        animatingView.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation trans = animationHelper.createTranslateAnimation
                (0, 0, locView.getTop() - 200, 0, 330);
        AlphaAnimation alpha = animationHelper.createAlphaAnimation(0, 1, 330);
        set.addAnimation(trans);
        set.addAnimation(alpha);
        animatingView.startAnimation(set);
        // The outgoing view fades in half the time of the incoming one, 165 ms against 330 ms.
        goneView.startAnimation(animationHelper.createAlphaAnimation(1, 0, 165));
        goneView.setVisibility(View.GONE);

    }

    public void hideWithListener(View view, Animation.AnimationListener listener) {
        if (isAnimating(view)) {
            return;
        }
        animationHelper.hideWithFade(view, listener, 1, 0, 330);
    }

    public void hide(View view) {
        if (isAnimating(view)) {
            return;
        }
        animationHelper.hideWithFade(view, null, 1, 0, 330);
    }

    public void show(View view) {
        if (isAnimating(view)) {
            return;
        }
        animationHelper.showWithFade(view, 0, 1, 330);
    }

    /**
     * True only when the view has an animation that has started or has ended. A null view or an
     * attached but unstarted animation gives false.
     */
    private boolean isAnimating(View view) {
        return view != null && view.getAnimation() != null && (view.getAnimation().hasStarted() || view
                .getAnimation().hasEnded());
    }
}
