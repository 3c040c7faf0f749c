/*
 * Button listener for the delete-confirmation dialog. The left button adds nothing. The right
 * button logs and asks the large-photo view to delete the current photo from the cloud.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

class DeleteConfirmListener implements DialogButtonListener {
	final PhotoTrimCheckLargePhotoView view;

	DeleteConfirmListener(PhotoTrimCheckLargePhotoView view){
		this.view = view;
	}
	@Override
	public void onLeftClick(View view) {

	}

	@Override
	public void onRightClick(View view) {
		KLog.info(LogModule.restore, "CloudGalleryView -> showDeleteConfirmDialog(): onDeleteCloud");
		// The parameter named view shadows the field, so this.view is needed to reach the
		// large-photo view.
		this.view.deleteFromCloud();
	}
}
