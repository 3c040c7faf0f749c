/*
 * Calls resetDetail on the large-photo view when the animation ends; start and repeat events are
 * ignored.
 */
package com.jalmebex.ui.backup.widget;

import android.view.animation.Animation;

class RefreshAnimListener implements Animation.AnimationListener {
	final PhotoTrimCheckLargePhotoView view;

	RefreshAnimListener(PhotoTrimCheckLargePhotoView view) {
		this.view = view;
	}

	public void onAnimationEnd(Animation paramAnimation) {
		view.resetDetail();
	}

	public void onAnimationRepeat(Animation paramAnimation) {
	}

	public void onAnimationStart(Animation paramAnimation) {
	}
}
