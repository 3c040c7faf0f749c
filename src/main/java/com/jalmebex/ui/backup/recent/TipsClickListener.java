/*
 * Click listener that forwards the tap to the panel's showTips.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;

/**
 * A tap on the tips button below the folder list opens the rating dialog.
 */
class TipsClickListener implements View.OnClickListener {
	final RecentFullPanel panel;

	TipsClickListener(RecentFullPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.showTips();
	}
}
