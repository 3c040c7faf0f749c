/*
 * Works like PhotoClickListener, but sets the activity's view mode to STATE_SELECT before opening
 * the large photo view. MenuActionListener's back handling then drops that mode to STATE_FOLDER.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import com.jalmebex.cmbackup.ui.adapter.ItemClickCallback;
import com.cmcm.cloud.manager.PictureDataManager;

class PhotoItemClickListener implements ItemClickCallback {
    
    final PhotoCloudTimeLineActivity activity;
    final View view;
    
    PhotoItemClickListener(PhotoCloudTimeLineActivity activity, View v) {
        this.activity = activity;
        this.view = v;
    }

    @Override
    public void onItemClick(View v,
            PictureDataManager dataSource, int groupIndex, int childIndex) {
        activity.viewMode = PhotoCloudTimeLineActivity.STATE_SELECT;
        activity.showLargePhoto(dataSource, groupIndex, childIndex, v, view);
    }
}
