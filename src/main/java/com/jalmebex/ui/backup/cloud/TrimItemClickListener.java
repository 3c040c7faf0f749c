/*
 * Callback for a cell click, receiving the clicked view, the data model and the cell's row and
 * column.
 */
package com.jalmebex.ui.backup.cloud;

import android.view.View;

import com.cmcm.cloud.manager.PictureDataManager;

public interface TrimItemClickListener {
    void onItemClick(View view, PictureDataManager model, int row, int column);
}
