/*
 * Opens the large photo view for a tapped item. It passes the data source, the group and child
 * indexes, the tapped view and the view fixed at construction. The activity's view mode is left
 * unchanged.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import com.jalmebex.cmbackup.ui.adapter.ItemClickCallback;
import com.cmcm.cloud.manager.PictureDataManager;

class PhotoClickListener implements ItemClickCallback {
    
    final PhotoCloudTimeLineActivity activity;
    final View view;
    
    PhotoClickListener(PhotoCloudTimeLineActivity activity, View v) {
        this.activity = activity;
        this.view = v;
    }

    @Override
    public void onItemClick(View v,
            PictureDataManager dataSource, int groupIndex, int childIndex) {
        activity.showLargePhoto(dataSource, groupIndex, childIndex, v, view);
    }
}
