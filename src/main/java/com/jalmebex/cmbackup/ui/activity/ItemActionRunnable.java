/*
 * Applies a backup task result to the activity. For TYPE_THIRD it pushes each returned
 * CloudMediaItem into the main adapter's BasePictureLoader, then refreshes once. For TYPE_FIRST it
 * starts the auto backup task. Any other action does nothing.
 */
package com.jalmebex.cmbackup.ui.activity;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.cmbackup.manager.BackupTaskManager;
import com.cmcm.cloud.manager.BasePictureLoader;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.util.List;

class ItemActionRunnable implements Runnable {
    
    final PhotoCloudTimeLineActivity activity;
    final int action;
    final List items;
    
    ItemActionRunnable(PhotoCloudTimeLineActivity activity,
            int action, List items) {
        this.activity = activity;
        this.action = action;
        this.items = items;
    }

    @Override
    public void run() {
        if (action == BackupTaskManager.TYPE_THIRD) {
            if (null != items && null != activity.mainAdapter) {
                // The adapter source is cast to BasePictureLoader; a source of another type would
                // throw ClassCastException.
                BasePictureLoader engine = (BasePictureLoader) activity.mainAdapter
                        .getSource();
                if (engine != null) {
                    // The size is read once before looping, and every element must be a
                    // CloudMediaItem for the cast to succeed.
                    for (int i = 0, size = items.size(); i < size; ++i) {
                        CloudMediaItem mediaItem = (CloudMediaItem) items.get(i);
                        engine.replacePicture(mediaItem);
                    }
                    // Update UI after all items have been updated
                    activity.maybeRefresh(false);
                }
            }
        } else if (action == BackupTaskManager.TYPE_FIRST) {
            BackupFacade.getInstance(QuickApp.getInstance())
                    .startAutoBackupTask();
        }
    }
}
