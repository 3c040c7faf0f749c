/*
 * Routes GridItemListener calls to the panel's itemClickListener.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;

import java.util.List;

/**
 * Passes the header grid's clicks on to the panel's item click listener, if one is set.
 */
class GridItemCallback implements GridItemListener {
	final RecentFullPanel panel;

	GridItemCallback(RecentFullPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onSelect(View view) {
		// The listener is read at click time, so it can be set after this callback is made; with
		// none set, the click is dropped.
		if (panel.itemClickListener != null) {
			panel.itemClickListener.onSelect(view);
		}
	}

	@Override
	public void onSelectItems(View view, List items, int startindex) {
		if (panel.itemClickListener != null) {
			panel.itemClickListener.onSelectItems(view, items, startindex);
		}
	}
}
