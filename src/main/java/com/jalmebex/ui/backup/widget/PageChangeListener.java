/*
 * Forwards ViewPager page selection to the large-photo view's onPageChange. Scroll offsets and
 * scroll state changes are ignored.
 */
package com.jalmebex.ui.backup.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class PageChangeListener implements OnPageChangeListener {
	final PhotoTrimCheckLargePhotoView view;

	PageChangeListener(PhotoTrimCheckLargePhotoView view) {
		this.view = view;
	}

	public void onPageScrolled(int paramInt, float paramFloat, int paramInt2) {
	}

	public void onPageSelected(int paramInt) {
		view.onPageChange(paramInt);
	}

	public void onPageScrollStateChanged(int i) {
	}

}
