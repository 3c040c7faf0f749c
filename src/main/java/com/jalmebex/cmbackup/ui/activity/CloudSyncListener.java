/*
 * Refreshes the activity after a cloud load ends. It redraws the main adapter if one exists, then
 * updates the selection info and the title count. Load start and load failure are ignored.
 */
package com.jalmebex.cmbackup.ui.activity;

import com.cmcm.cloud.manager.LoadCallback;

import java.util.List;

class CloudSyncListener implements LoadCallback {
    
    final PhotoCloudTimeLineActivity activity;
    
    CloudSyncListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        // No implementation
    }

    @Override
    public void onLoadEnd(List items, int type, int result) {
        if (null != activity.mainAdapter) {
            activity.mainAdapter.notifyDataSetChanged();
        }
        activity.updateSelectInfo();
        activity.updateTitleCount();
    }

    @Override
    public void onLoadFailed() {
        // No implementation
    }
}
