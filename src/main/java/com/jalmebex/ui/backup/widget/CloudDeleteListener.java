/*
 * Bind callback that deletes the photo currently shown in the large-photo view from the cloud.
 * When the bind starts it shows a "deleting" message on that view. When a bind result arrives it
 * records a change for the photo's id in the model and starts the backup delete task.
 */
package com.jalmebex.ui.backup.widget;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.manager.BindListener;

class CloudDeleteListener implements BindListener {
	final PhotoTrimCheckLargePhotoView view;

	CloudDeleteListener (PhotoTrimCheckLargePhotoView view) {
		this.view = view;
	}

	public void onBindResult(boolean paramBoolean) {
		// Does nothing when no photo is current. The boolean result is not consulted in this
		// method.
		if (view.currentPhoto != null) {
			long id = view.currentPhoto.getId();
			long[] delIds = {id};

			// Wraps the single id in a one-element array for applyChanges; the operation code 3 is
			// passed as it stands.
			EngineOperator.getQuickPicModel().applyChanges(3, delIds, null, null);

			//开始删除任务
			BackupFacade facade = BackupFacade.getInstance(QuickApp.getContext());
			// The delete task starts only after the change has been recorded in the model.
			facade.startDeleteTask();
		}
	}

	public void onBindStart() {
		view.showMessage(view.getContext().getString(R.string.photostrim_tag_page_cloud_deleting_toast));
	}
}
