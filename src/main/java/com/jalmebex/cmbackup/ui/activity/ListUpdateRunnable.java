package com.jalmebex.cmbackup.ui.activity;

import com.cmcm.cloud.config.UiPreferences;

import java.util.List;

class ListUpdateRunnable implements Runnable {
    
    final PhotoCloudTimeLineActivity activity;
    final int type;
    final List items;
    
    ListUpdateRunnable(PhotoCloudTimeLineActivity activity,
            int type,
            List items) {
        this.activity = activity;
        this.type = type;
        this.items = items;
    }

    @Override
    public void run() {
        // The load-end flag is set before applyItemAction, so the update already sees loading as
        // ended.
        UiPreferences.getInstance().setCloudPicLoadEnd(true);
        activity.applyItemAction(type, items);
    }
}
