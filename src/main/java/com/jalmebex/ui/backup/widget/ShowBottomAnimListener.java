/*
 * At the start of the show animation, makes the bottom action layout visible and sets
 * bottomBarAutoHide. It is the counterpart of HideBottomAnimListener.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;
import android.view.animation.Animation;

class ShowBottomAnimListener implements Animation.AnimationListener {
	final PhotoTrimCheckLargePhotoView view;

	ShowBottomAnimListener(PhotoTrimCheckLargePhotoView view) {
		this.view = view;
	}

	public void onAnimationEnd(Animation paramAnimation) {
	}

	public void onAnimationRepeat(Animation paramAnimation) {
	}

	public void onAnimationStart(Animation paramAnimation) {
		// Must happen at the start, or the bar would animate in while still invisible.
		view.bottomActionLayout.setVisibility(View.VISIBLE);
		view.bottomBarAutoHide = true;
	}
}
