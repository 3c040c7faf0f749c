/*
 * Ends the bottom action bar's hide animation by setting the bar GONE and clearing
 * bottomBarAutoHide on the large-photo view. ShowBottomAnimListener does the opposite when its
 * animation starts.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;
import android.view.animation.Animation;

class HideBottomAnimListener implements Animation.AnimationListener {
	final PhotoTrimCheckLargePhotoView view;

	HideBottomAnimListener(PhotoTrimCheckLargePhotoView view) {
		this.view = view;
	}

	public void onAnimationEnd(Animation paramAnimation) {
		// Done at the end, not the start, so the bar stays visible while it animates out.
		view.bottomActionLayout.setVisibility(View.GONE);
		view.bottomBarAutoHide = false;
	}

	public void onAnimationRepeat(Animation paramAnimation) {
	}

	public void onAnimationStart(Animation paramAnimation) {
	}
}
