/*
 * Handles the delete confirmation dialog. The left button does nothing. The right button restores
 * the title, logs the choice and then deletes the selected items.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import com.jalmebex.ui.backup.widget.DialogButtonListener;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

class DeleteClickListener implements DialogButtonListener {

    final PhotoCloudTimeLineActivity activity;

    DeleteClickListener(PhotoCloudTimeLineActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onLeftClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
        activity.restoreTitleText();
        KLog.info(LogModule.restore, "CloudGalleryView -> showDeleteConfirmDialog(): onDeleteCloud");
        activity.deleteSelected();
    }
}
