/*
 * Captures a cell's group and child index when the cell is bound, and forwards long presses to the
 * adapter's itemListener.
 */
package com.jalmebex.cmbackup.ui.adapter;

import android.view.View;

/**
 * A long press on a cell goes to the adapter's CloudActionCallback; it is consumed only when one
 * is set.
 */
class LongClickListener implements View.OnLongClickListener {
    final PhotoTimeLineViewAdapter owner;
    final int position;
    final int subPosition;

    LongClickListener(PhotoTimeLineViewAdapter owner, int position, int child) {
        this.owner = owner;
        this.position = position;
        this.subPosition = child;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false when no callback is set lets the view's normal long-press handling go
        // on. Returning true consumes the event, so no click follows it.
        if (null == owner.itemListener) {
            return false;
        }
        owner.itemListener.onCloudAction(v, position, subPosition);
        return true;
    }
}
