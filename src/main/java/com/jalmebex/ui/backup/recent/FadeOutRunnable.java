/*
 * Fades out the recent button's layout, which it reaches through host.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades the recent button's layout out and leaves it invisible. The time is kept in
 * lastActionTime, so the next fade-in waits at least 1200 ms.
 */
class FadeOutRunnable implements Runnable {
	final RecentPhotoButton host;

	FadeOutRunnable(RecentPhotoButton host) {
		this.host = host;
	}

	@Override
	public void run() {
		// Stamped before the animation starts, so the time marks the start of the fade.
		host.lastActionTime = System.currentTimeMillis();
		Animation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
		// Takes 300 ms to go from fully opaque to transparent.
		fadeOutAnim.setDuration(300);
		host.layout.startAnimation(fadeOutAnim);
		host.layout.setVisibility(View.INVISIBLE);
	}
}
