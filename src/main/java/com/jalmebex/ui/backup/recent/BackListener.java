/*
 * Single-method callback that RecentEntry implements to close the panel.
 */
package com.jalmebex.ui.backup.recent;

/**
 * Told when the panel's back button is tapped.
 */
public interface BackListener {
	void onBack();
}
