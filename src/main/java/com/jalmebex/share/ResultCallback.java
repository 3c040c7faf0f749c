/*
 * Receives the recent-images RecentList from loadRecentAsync on its worker thread.
 */
package com.jalmebex.share;

import com.jalmebex.d.recent.RecentList;

public interface ResultCallback {
    void onResult(RecentList rl);
}
