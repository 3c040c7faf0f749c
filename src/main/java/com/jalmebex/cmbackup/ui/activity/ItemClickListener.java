/*
 * Opens a folder when an entry in the tag view is clicked. It saves the current tab mode and
 * switches to mode 2. It shows the folder's name as the title, enters folder mode at that
 * position, then updates the title buttons and reports stats.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cmcm.cloud.manager.FolderGroup;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PhotoCloudTimeLineActivity activity;

    ItemClickListener(PhotoCloudTimeLineActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Saved before tabMode is overwritten, so the mode in effect before the folder opened is
        // kept.
        activity.previousTabMode = activity.tabMode;
        activity.tabMode = 2;
        FolderGroup foldergroup = activity.tagView.getFolderItem(i);
        // With no folder at this position the old title stays, but folder mode is still entered
        // for it.
        if (foldergroup != null) {
            activity.lastTitle = foldergroup.getName();
            activity.setTitleString(activity.lastTitle);
        }
        activity.enterFolderMode(i);
        activity.updateTitleButtons();
        activity.reportTagStats(1, 2, 1);
        activity.reportGuideShown();
    }
}
