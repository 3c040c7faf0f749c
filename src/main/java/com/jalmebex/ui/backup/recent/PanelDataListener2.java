/*
 * Callback passed to RecentManager.load by RecentPanel.show. When photos arrive it ignores the
 * list and value and posts a RewardViewHolder runnable to the UI thread.
 */
package com.jalmebex.ui.backup.recent;

import com.jalmebex.d.recent.ResultCallback;

import java.util.List;

class PanelDataListener2 implements ResultCallback {
    final RecentPanel panel;

    PanelDataListener2(RecentPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onPhotosLoaded(List list, long value) {
        // Without an activity there is no UI thread to post to, so the result is dropped.
        if (panel.activity != null) {
            panel.activity.runOnUiThread(new RewardViewHolder(this));
        }
    }
}
