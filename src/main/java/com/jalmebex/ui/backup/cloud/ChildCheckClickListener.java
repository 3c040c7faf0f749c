/*
 * Toggles one photo's check in the adapter's model, then refreshes the list.
 */
package com.jalmebex.ui.backup.cloud;

import android.view.View;

/**
 * A tap on a photo's check toggles that photo; the load window is kept.
 */
class ChildCheckClickListener implements View.OnClickListener {
    final ResultListAdapter owner;
    final int groupPosition;
    final int childPosition;

    ChildCheckClickListener(ResultListAdapter owner, int groupPosition, int childPosition) {
        this.owner = owner;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // The positions are fixed when the listener is created, so a row that is bound to another
        // photo needs a new listener.
        owner.model.setGroupChecked(!owner.model.isGroupChecked(groupPosition, childPosition),
                groupPosition, childPosition);
        owner.refresh(false);
    }
}
