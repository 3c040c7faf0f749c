/*
 * Sets the check state of a whole day in the adapter's model, then redraws every row.
 */
package com.jalmebex.ui.backup.cloud;

import android.view.View;

import com.cmcm.cloud.manager.CheckState;

/**
 * A tap on a day's check checks the whole day, or unchecks it when it was all checked.
 */
class GroupCheckClickListener implements View.OnClickListener {
    final ResultListAdapter owner;
    final int groupPosition;

    GroupCheckClickListener(ResultListAdapter owner, int groupPosition) {
        this.owner = owner;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        // Any state other than ALL_CHECK counts as not full. A day of 5 photos with 2 checked
        // becomes all 5 checked, and a second tap clears them all.
        if (owner.model.getGroupCheckState(groupPosition) == CheckState.ALL_CHECK) {
            owner.model.setGroupCheckState(CheckState.NOT_CHECK, groupPosition);
        } else {
            owner.model.setGroupCheckState(CheckState.ALL_CHECK, groupPosition);
        }
        owner.notifyDataSetChanged();
    }
}
