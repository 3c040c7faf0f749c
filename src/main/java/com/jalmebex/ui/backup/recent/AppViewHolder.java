/*
 * Animation listener for the fade-in that reaches the button through FadeInRunnable.host; only the
 * start is handled.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listens to the recent button's fade-in: the button layout becomes visible as the animation starts.
 */
class AppViewHolder implements Animation.AnimationListener {
	final FadeInRunnable runnable;

	AppViewHolder(FadeInRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Made visible at the start because FadeOutRunnable leaves the layout invisible, and the
		// fade would otherwise not be seen.
		runnable.host.layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
