/*
 * Receives recent images, then folder groups, from the worker thread of loadRecentAndNotify.
 */
package com.jalmebex.share;

import com.jalmebex.d.recent.RecentList;

import java.util.List;

public interface LoadCallback {
    void onResult(RecentList recentList);

    void onList(List list);
}
