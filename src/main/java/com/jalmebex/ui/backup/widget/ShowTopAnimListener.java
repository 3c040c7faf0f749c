/*
 * At the start of its animation, makes the bottom detail layout visible and sets detailVisible on
 * the large-photo view. End and repeat events do nothing.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;
import android.view.animation.Animation;

class ShowTopAnimListener implements Animation.AnimationListener {
	final PhotoTrimCheckLargePhotoView view;

	ShowTopAnimListener(PhotoTrimCheckLargePhotoView view) {
		this.view = view;
	}

	public void onAnimationEnd(Animation paramAnimation) {
	}

	public void onAnimationRepeat(Animation paramAnimation) {
	}

	public void onAnimationStart(Animation paramAnimation) {
		view.bottomDetailLayout.setVisibility(View.VISIBLE);
		view.detailVisible = true;
	}
}
