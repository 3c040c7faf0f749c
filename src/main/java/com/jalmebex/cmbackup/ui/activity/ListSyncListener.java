/*
 * Refreshes the activity after a load ends: it redraws the main adapter, then updates the
 * selection info and the title count. On failure it only redraws the adapter, leaving the
 * selection and title counts untouched.
 */
package com.jalmebex.cmbackup.ui.activity;

import com.cmcm.cloud.manager.LoadCallback;

import java.util.List;

class ListSyncListener implements LoadCallback {
    
    final PhotoCloudTimeLineActivity activity;
    
    ListSyncListener(PhotoCloudTimeLineActivity activity) {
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
        if (null != activity.mainAdapter) {
            activity.mainAdapter.notifyDataSetChanged();
        }
    }
}
