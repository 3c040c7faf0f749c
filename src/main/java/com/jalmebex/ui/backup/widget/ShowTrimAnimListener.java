/*
 * At the start of its animation, makes the title bar visible and sets topBarAutoHide. It undoes
 * what HideTrimAnimListener sets when its hide animation ends.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;
import android.view.animation.Animation;

class ShowTrimAnimListener implements Animation.AnimationListener {
	final PhotoTrimCheckLargePhotoView view;

	ShowTrimAnimListener(PhotoTrimCheckLargePhotoView view) {
		this.view = view;
	}

	public void onAnimationEnd(Animation paramAnimation) {
	}

	public void onAnimationRepeat(Animation paramAnimation) {
	}

	public void onAnimationStart(Animation paramAnimation) {
		view.titleBar.setVisibility(View.VISIBLE);
		view.topBarAutoHide = true;
	}
}
