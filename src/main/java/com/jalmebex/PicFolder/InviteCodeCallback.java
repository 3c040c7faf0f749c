package com.jalmebex.PicFolder;

import com.jalmebex.ui.backup.helper.BackupTaskManager;
import com.jalmebex.ui.backup.share.core.ShareCallback;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

/**
 * On a successful invite-code check, sets activity.inviteCodeChecked and refreshes the backup
 * tasks. Failures change nothing.
 */
class InviteCodeCallback implements ShareCallback {
    final GalleryActivity activity;
    InviteCodeCallback( GalleryActivity activity ) {
        this.activity = activity;
    }
	@Override
	public void onSuccess() {
        KLog.log( LogModule.alone, "qpdev handlerExternalInviteCode onCheckSuccess" );
        // SpaceChangeReceiver reads and clears this flag on a later space change, showing the
        // pending dialog if the activity is in the foreground.
        activity.inviteCodeChecked = true;
        BackupTaskManager.getInstance().refresh();
    }

    @Override
    public void onFailure() {
    }
}
