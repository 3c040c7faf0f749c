/*
 * Applies taps from the folder grid to folderAdapter: a single item toggle, or a group's checked
 * state. After each change the activity recomputes its selection info. TagActionListener does the
 * same for mainAdapter.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import com.jalmebex.cmbackup.ui.adapter.ItemActionCallback;

class GridActionListener implements ItemActionCallback {
    
    final PhotoCloudTimeLineActivity activity;
    
    GridActionListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View v, int groupIndex, int childIndex) {
        activity.folderAdapter.toggleItem(groupIndex, childIndex);
        activity.updateSelectInfo();
    }

    @Override
    public void onItemRemoved(View v, int groupIndex) {
        activity.folderAdapter.toggleGroupChecked(groupIndex);
        activity.updateSelectInfo();
    }
}
