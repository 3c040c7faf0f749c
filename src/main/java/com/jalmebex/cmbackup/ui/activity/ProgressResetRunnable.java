/*
 * Posted one second after progress completes. It clears the activity's hasLoaded flag and rebuilds
 * the title from the listener's start time and the final count, passing false to buildTitle where
 * the progress updates pass true.
 */
package com.jalmebex.cmbackup.ui.activity;

class ProgressResetRunnable implements Runnable {

    final ProgressUpdateListener parent;

    final long endTime;

    ProgressResetRunnable(ProgressUpdateListener progressupdatelistener, long l) {
        parent = progressupdatelistener;
        endTime = l;
    }

    @Override
    public void run() {
        parent.activity.hasLoaded = false;
        parent.activity.setTitleSpannable(parent.activity
                .buildTitle(parent.startTime, endTime, false));
    }
}
