/*
 * Moves the tips view between the panel content and the bottom container.
 */
package com.jalmebex.ui.backup.recent;

import android.view.ViewGroup;

/**
 * Runs after the list has been laid out: the tips go into the panel content when the photos
 * overflow the screen, otherwise into the bottom container; then the visible thumbnails are
 * preloaded.
 */
class RelayoutRunnable implements Runnable {
	final RecentPanel panel;

	RelayoutRunnable(RecentPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		if (panel.shouldShowTips()) {
			panel.setPanelContent(panel.tipsView);
		} else if (panel.bottomContainer != null) {
			// Detached from its old parent first, since a view can have only one parent.
			if (panel.tipsView.getParent() != null) {
				((ViewGroup) panel.tipsView.getParent()).removeView(panel.tipsView);
			}
			panel.bottomContainer.removeAllViews();
			panel.bottomContainer.addView(panel.tipsView);
		}
		// Runs in either case, even when there is no bottom container.
		panel.loadVisibleThumbnails();
	}
}
