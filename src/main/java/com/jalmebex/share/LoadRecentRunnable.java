/*
 * Worker-thread job for ShareLoader.loadRecentAsync. It scans for images from the last 30 days
 * (2592000 seconds), wraps them in a RecentList and passes it to the callback on the same thread.
 * Unlike the notify variant, it builds no folder groups.
 */
package com.jalmebex.share;

import com.jalmebex.d.recent.RecentList;

import java.util.ArrayList;

class LoadRecentRunnable implements Runnable {
    final ShareLoader owner;
    final ResultCallback rc;

    LoadRecentRunnable(ShareLoader owner, ResultCallback rc) {
        this.owner = owner;
        this.rc = rc;
    }

    @Override
    public void run() {
        ArrayList filterList = owner.scanner.findRecentImages(2592000L);

        final RecentList result = new RecentList("", -1);
        result.setItems(filterList);
        result.refreshItems();
        rc.onResult(result);
    }
}
