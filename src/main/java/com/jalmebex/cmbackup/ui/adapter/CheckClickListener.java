/*
 * Each listener captures a cell's group and child index when the cell is bound, and forwards taps
 * to the adapter's clickListener.
 */
package com.jalmebex.cmbackup.ui.adapter;

import android.view.View;

/**
 * A tap on a cell's check box toggles that item through the selection callback.
 */
class CheckClickListener implements View.OnClickListener {
    final PhotoTimeLineViewAdapter owner;
    final int position;
    final int subPosition;

    CheckClickListener(PhotoTimeLineViewAdapter owner, int position, int child) {
        this.owner = owner;
        this.position = position;
        this.subPosition = child;
    }

    @Override
    public void onClick(View v) {
        // clickListener is read at tap time, so a callback set or cleared after binding is
        // honoured. With none set, the tap does nothing.
        if (null != owner.clickListener) {
            owner.clickListener.onItemSelected(v, position, subPosition);
        }
    }
}
