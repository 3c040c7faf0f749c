/*
 * Forwards a click on one trim-grid cell, identified by row and column, to the owning adapter's
 * photoLoader along with the adapter's model; nothing happens while photoLoader is null.
 */
package com.jalmebex.ui.backup.cloud;

import android.view.View;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.ToastUtil;

class PhotoTrimClickListener implements View.OnClickListener {
    final boolean onDevice;
    final int row;
    final int column;
    final ResultListAdapter owner;

    PhotoTrimClickListener(ResultListAdapter owner, boolean onDevice, int row, int column) {
        this.owner = owner;
        this.onDevice = onDevice;
        this.row = row;
        this.column = column;
    }

    @Override
    public void onClick(View view) {
        if (owner.photoLoader != null) {
            // In display mode 3, a photo that is not on the device first shows a toast, and the
            // click is still forwarded afterwards.
            if (owner.displayMode == 3 && !onDevice) {
                ToastUtil.showToast(owner.context, owner.context.getString(R.string.photostrim_tag_page_photo_already_on_device_toast));
            }
            owner.photoLoader.onItemClick(view, owner.model, row, column);
        }
    }
}
