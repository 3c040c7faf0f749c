/*
 * Callbacks for mark and check state flags and for the page position with total and checked page
 * counts.
 */
package com.jalmebex.ui.backup.widget;

public interface TrimStateListener {
	public void onStateChange(boolean hasMark, boolean hasCheck);
	public void onPageChange(int index, int totalPages, int checkPages);
}
