/*
 * Posted by TaskCallback 30 ms after a load ends; it asks the activity to load more data if
 * needed.
 */
package com.jalmebex.cmbackup.ui.activity;

class DelayedRefreshRunnable implements Runnable {

    final TaskCallback listener;

    DelayedRefreshRunnable(TaskCallback taskcallback) {
        listener = taskcallback;
    }

    @Override
    public void run() {
        listener.activity.loadMoreIfNeeded();
    }
}
