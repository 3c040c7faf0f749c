package com.jalmebex.ui.view;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {

	/** The list notified of data changes */
	final HorizontalListView list;

	/**
	 * @param horizontalListView
	 *            : the list to notify
	 */
	HorizontalListDataObserver(HorizontalListView horizontalListView) {
		list = horizontalListView;
	}

	@Override
	public void onChanged() {
		// Set under the list's lock, the same lock onScroll uses for nextX.
		synchronized (list) {
			list.dataChanged = true;
		}
		list.invalidate();
		list.requestLayout();
	}

	@Override
	public void onInvalidated() {
		// State is reset before the redraw, so no stale items are laid out.
		list.reset();
		list.invalidate();
		list.requestLayout();
	}
}
