/*
 * At the end of the title bar's hide animation, sets the bar GONE and clears topBarAutoHide.
 * ShowTrimAnimListener sets both back when its animation starts.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;
import android.view.animation.Animation;

class HideTrimAnimListener implements Animation.AnimationListener {
	final PhotoTrimCheckLargePhotoView view;

	HideTrimAnimListener(PhotoTrimCheckLargePhotoView view) {
		this.view = view;
	}

	public void onAnimationEnd(Animation paramAnimation) {
		view.titleBar.setVisibility(View.GONE);
		view.topBarAutoHide = false;
	}

	public void onAnimationRepeat(Animation paramAnimation) {
	}

	public void onAnimationStart(Animation paramAnimation) {
	}
}
