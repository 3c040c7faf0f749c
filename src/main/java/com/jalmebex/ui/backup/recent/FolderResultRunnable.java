/*
 * Delivers one folder list to the panel.
 */
package com.jalmebex.ui.backup.recent;

import java.util.List;

/**
 * Carries one folder list to the panel's updateList when run through loader. The folder list is
 * the last result of a load, so the loading UI is hidden here.
 */
class FolderResultRunnable implements Runnable {
	final RecentFullPanel panel;
	final List list;

	FolderResultRunnable(RecentFullPanel panel, List list) {
		this.panel = panel;
		this.list = list;
	}

	@Override
	public void run() {
		// The list is updated before the loading UI is hidden, so the loading UI goes away only
		// once the list holds the new folders.
		panel.updateList(list);
		panel.hideLoading();
	}
}
