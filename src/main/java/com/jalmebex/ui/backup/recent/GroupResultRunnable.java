/*
 * Applies a loaded RecentList to the panel through updateGroup. The panel posts it via its
 * thumbnail loader instead of applying it inside the load callback.
 */
package com.jalmebex.ui.backup.recent;

import com.jalmebex.d.recent.RecentList;

class GroupResultRunnable implements Runnable {
	final RecentFullPanel panel;
	final RecentList group;

	GroupResultRunnable(RecentFullPanel panel, RecentList group) {
		this.panel = panel;
		this.group = group;
	}

	@Override
	public void run() {
		panel.updateGroup(group);
	}
}
