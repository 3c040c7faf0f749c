/*
 * Reports one event per touch-driven scroll of the panel's folder list. A touch scroll sets a
 * flag, and the next idle state sends the report and clears the flag. Fling states leave the flag
 * as it is, so a drag that ends in a fling is reported once it settles. onScroll does nothing.
 */
package com.jalmebex.ui.backup.recent;

import android.widget.AbsListView;

import com.cmcm.quickpic.report.RecentPhotosReport;

class ScrollListener implements AbsListView.OnScrollListener {
	final RecentFullPanel panel;

	private boolean scrolling;

	ScrollListener(RecentFullPanel panel) {
		this.panel = panel;
		this.scrolling = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case SCROLL_STATE_IDLE:
				if (scrolling) {
					scrolling = false;
					RecentPhotosReport.report((byte) 2, (byte) 4, (byte) 17,
							0, (byte) 0, 0, "",(byte)0, 0);
				}
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				scrolling = true;
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
