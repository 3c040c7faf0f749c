/*
 * Single-method callback that RecentEntry implements to open the panel.
 */
package com.jalmebex.ui.backup.recent;

/**
 * Told when the recent-photos button is tapped.
 */
public interface RecentActionListener {
	void onRecentClick();
}
