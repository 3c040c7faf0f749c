/*
 * Runs once a batch of cloud media items is ready. It always hides the loading and empty views
 * first. For modes 1 and 6 it then appends each item to the picture loader behind the current
 * tab's adapter, and refreshes the list, the selection info and the title count.
 */
package com.jalmebex.cmbackup.ui.activity;

import java.util.List;

import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.manager.BasePictureLoader;

class AddItemsRunnable implements Runnable {

    final PhotoCloudTimeLineActivity activity;

    final int mode;

    final List items;

    AddItemsRunnable(PhotoCloudTimeLineActivity activity1, int i, List list) {
        activity = activity1;
        mode = i;
        items = list;
    }

    @Override
    public void run() {
        BasePictureLoader basepictureloader;

        activity.hideLoading();
        activity.hideEmptyState();
        // Only modes 1 and 6 add the items to the loader of the current tab
        if (mode != 1 && mode != 6) {
            return;
        }
        // Tab mode 2 reads from the gallery adapter, and while that adapter is null the items are
        // dropped; every other tab mode uses the main adapter's source.
        if (activity.tabMode == 2) {
            if (activity.galleryAdapter == null)
                return;
            basepictureloader = (BasePictureLoader) activity.galleryAdapter.getSource();
        } else {
            basepictureloader = (BasePictureLoader) activity.mainAdapter.getSource();
        }
        // A null source skips both the adds and the three refresh calls below.
        if (basepictureloader != null) {
            int i = items.size();
            for (int j = 0; j < i; j++)
                basepictureloader.addPicture((CloudMediaItem) items.get(j));

            activity.maybeRefresh(false);
            activity.updateSelectInfo();
            activity.updateTitleCount();
        }
    }
}
