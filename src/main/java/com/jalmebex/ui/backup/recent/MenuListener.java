/*
 * Handles picks from the panel's overflow menu, and every pick first calls show on the menu popup
 * at the menu button. Item id 1 is the only item the panel adds. For it, this sets the report page
 * code, reports with the current group count, marks the recent manager ready and opens settings.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;

import com.jalmebex.d.recent.RecentManager;
import com.cmcm.quickpic.report.RecentPhotosReport;
import com.jalmebex.ui.backup.widget.menu.ItemClickListener;

class MenuListener implements ItemClickListener {
	final RecentFullPanel panel;

	MenuListener(RecentFullPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(View view, int itemId) {
		panel.menuPopup.show(panel.menuButton);

		switch (itemId) {
			case 1:
				RecentPhotosReport.setLastPageCode((byte) 6);
				RecentPhotosReport.report((byte) 2, (byte) 4, (byte) 18,
						panel.canShow(), (byte) 0, 0, "",(byte)0, 0);
				RecentManager.getInstance().setReady(true);
				panel.openSettings();
				break;
		}
	}
}
