/*
 * Receives load events for the timeline. A failure only redraws the main adapter. A completed load
 * redraws it and restarts the backup task manager. It then hides the empty and guide views, passes
 * on the count j and reports a page view on the first load. Last, it schedules a load-more check.
 */
package com.jalmebex.cmbackup.ui.activity;

import java.util.List;

import com.jalmebex.cmbackup.manager.BackupTaskManager;
import com.cmcm.cloud.manager.LoadCallback;

class TaskCallback implements LoadCallback {

    final PhotoCloudTimeLineActivity activity;

    TaskCallback(PhotoCloudTimeLineActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFailed() {
        if (activity.mainAdapter != null)
            activity.mainAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadEnd(List list, int i, int j) {
        if (activity.mainAdapter != null)
            activity.mainAdapter.notifyDataSetChanged();

        // Calling stop then start restarts the manager after every completed load.
        BackupTaskManager.getInstance().stop();
        BackupTaskManager.getInstance().start();

        // The first-load flag is read before the view updates, and it alone decides whether this
        // completion reports a page view.
        boolean flag = activity.consumeFirstLoad();
        activity.hideEmptyState();
        activity.hideGuideView();
        activity.onDataCountChanged(j);
        if (flag)
            activity.reportPageView();

        // The load-more check runs 30 ms later through the activity's handler, not inside this
        // callback.
        activity.handler.postDelayed(new DelayedRefreshRunnable(this), 30L);
    }
}
