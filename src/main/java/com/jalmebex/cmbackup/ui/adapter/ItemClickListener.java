/*
 * Routes a click on one timeline cell according to the adapter's display mode. In mode 1 it
 * reports a selection toggle through clickListener. Otherwise it reports an item click through
 * listener. In mode 3 a non-selectable item first shows a toast, and the click is still reported.
 * The position and child index are fixed when the listener is created.
 */
package com.jalmebex.cmbackup.ui.adapter;

import android.view.View;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.ToastUtil;

class ItemClickListener implements View.OnClickListener {
	
	final PhotoTimeLineViewAdapter owner;
	final int position;
	final int subPosition;
	final boolean selectable;
	
	ItemClickListener(PhotoTimeLineViewAdapter owner, int position, int child, boolean selectable) {
		this.owner = owner;
		this.position = position;
		this.subPosition = child;
		this.selectable = selectable;
	}

	@Override
	public void onClick(View v) {
		if (owner.displayMode == 1) {
			if (null != owner.clickListener) {
				owner.clickListener.onItemSelected(v, position, subPosition);
			}
		} else {
			if (null != owner.listener) {
				if (owner.displayMode == 3 && !selectable) {
					ToastUtil.showToast(owner.context, owner.context.getString(R.string.photostrim_tag_page_photo_already_on_device_toast));
				}
				owner.listener.onItemClick(v, owner.sourceData, position, subPosition);
			}
		}
	}
}
