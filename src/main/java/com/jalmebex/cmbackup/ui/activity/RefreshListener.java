package com.jalmebex.cmbackup.ui.activity;

import com.jalmebex.ui.backup.widget.OnRefreshListener;

class RefreshListener implements OnRefreshListener {
    
    final PhotoCloudTimeLineActivity activity;
    
    RefreshListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Every refresh request passes true to maybeRefresh.
        activity.maybeRefresh(true);
    }
}
