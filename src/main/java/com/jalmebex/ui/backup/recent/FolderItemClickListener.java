/*
 * Handles taps on the folder rows of the recent panel's list. It records the click action, passes
 * the tapped row's folder data to the panel's listener, then reports the tap with its one-based
 * position and folder name.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;
import android.widget.AdapterView;

import com.cmcm.quickpic.report.RecentPhotosReport;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final RecentFullPanel panel;

	/**
	 * Holds the holder of the last handled row and keeps it across clicks; the report below reads
	 * the folder path from it.
	 */
	private FolderViewHolder selectedHolder;

	FolderItemClickListener(RecentFullPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		RecentPhotosReport.setLastClickAction((byte) 4);
		if (panel.itemClickListener != null && view.getTag() instanceof FolderViewHolder) {
			selectedHolder = (FolderViewHolder) view.getTag();
			// The row's displayed title is copied into the data first, so the listener receives
			// the name exactly as shown on screen.
			selectedHolder.data.name = selectedHolder.title.getText().toString();
			panel.itemClickListener.onSelectItem(view, selectedHolder.data);
		}
		// The position is sent one-based: position 2 is reported as 3. The folder name is empty
		// when no holder or no data has been set.
		RecentPhotosReport.report((byte) 2, (byte) 4, (byte) 16,
				panel.canShow(), (byte) 0, position + 1,
				selectedHolder == null || selectedHolder.data == null ? "" : SmallPanel.getFolderName(selectedHolder.data.path),(byte)0, 0);
	}
}
