/*
 * Posted after layout; moves the tips button between the list footer and the bottom container.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;
import android.view.ViewGroup;

/**
 * Places the tips button after the list has been laid out: at the end of the list when the list
 * fills the screen, otherwise pinned in the bottom container.
 */
class LayoutRefreshRunnable implements Runnable {
	final RecentFullPanel panel;

	LayoutRefreshRunnable(RecentFullPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		View tips = panel.tipsButtonLayout;
		// There is nothing to place when the button or the container is missing.
		if (tips == null || panel.bottomContainer == null) {
			return;
		}
		if (panel.isListFilled()) {
			panel.bottomContainer.removeAllViews();
			// The container is emptied first so the button is not shown twice.
			panel.setFooterView(tips);
		} else {
			panel.setFooterView(null);
			// A view can have only one parent, so it is detached from the list footer or its old
			// container before addView.
			if (tips.getParent() != null) {
				((ViewGroup) tips.getParent()).removeView(tips);
			}
			panel.bottomContainer.removeAllViews();
			panel.bottomContainer.addView(tips);
		}
	}
}
