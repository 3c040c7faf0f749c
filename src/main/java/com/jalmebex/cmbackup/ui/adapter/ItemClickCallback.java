/*
 * Reports a tapped picture item together with its data source, group index and child index.
 */
package com.jalmebex.cmbackup.ui.adapter;

import android.view.View;

import com.cmcm.cloud.manager.PictureDataManager;

public interface ItemClickCallback {
    public void onItemClick(View view, PictureDataManager dataSource, int groupIndex, int childIndex);
}
