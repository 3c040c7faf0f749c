/*
 * Implemented by the screen that hosts the timeline. Both methods receive the view the event came
 * from, with the group index first.
 */
package com.jalmebex.cmbackup.ui.adapter;

import android.view.View;

/**
 * Selection callbacks of the timeline adapter: one item toggled, or a whole group (pinned header).
 */
public interface ItemActionCallback {
    void onItemSelected(View view, int groupIndex, int childIndex);

    void onItemRemoved(View view, int groupIndex);
}
