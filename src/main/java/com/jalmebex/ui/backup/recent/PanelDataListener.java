/*
 * Routes ShareLoader results to the panel: a photo group goes to onGroupResult and a folder list
 * goes to onFolderResult. After the folder list is handed over, the shared ShareResultHolder is
 * cleared.
 */
package com.jalmebex.ui.backup.recent;

import com.jalmebex.d.recent.RecentList;
import com.jalmebex.share.LoadCallback;
import com.jalmebex.share.ShareResultHolder;

import java.util.List;

class PanelDataListener implements LoadCallback {
	final RecentFullPanel panel;

	PanelDataListener(RecentFullPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onResult(RecentList group) {
		panel.onGroupResult(group);
	}

	@Override
	public void onList(List folders) {
		panel.onFolderResult(folders);
		ShareResultHolder.getInstance().clear();
	}
}
