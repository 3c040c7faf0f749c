/*
 * Worker-thread job for ShareLoader.loadRecentAndNotify. It scans for images from the last 2592000
 * seconds (30 days), hands them to onResult as a RecentList, then builds folder groups through
 * notifyGroups. With a null callback the scan still runs but nothing is delivered.
 */
package com.jalmebex.share;

import com.jalmebex.d.recent.RecentList;

import java.util.ArrayList;

class LoadRecentNotifyRunnable implements Runnable {
    final ShareLoader owner;
    final LoadCallback lc;

    LoadRecentNotifyRunnable(ShareLoader owner, LoadCallback lc) {
        this.owner = owner;
        this.lc = lc;
    }

    @Override
    public void run() {
        ArrayList filterList = owner.scanner.findRecentImages(2592000L);

        final RecentList result = new RecentList("", -1);
        result.setItems(filterList);
        result.refreshItems();
        if (lc != null) {
            lc.onResult(result);
            owner.notifyGroups(filterList, lc);
        }
    }
}
