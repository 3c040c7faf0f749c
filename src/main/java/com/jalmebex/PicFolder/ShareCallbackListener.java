/*
 * After a successful share, passes the invite-code owner saved in UiPreferences to the activity.
 * Failures are ignored.
 */
package com.jalmebex.PicFolder;

import com.jalmebex.ui.backup.share.core.ShareCallback;
import com.cmcm.cloud.config.UiPreferences;

class ShareCallbackListener implements ShareCallback {
    final GalleryActivity activity;
    ShareCallbackListener( GalleryActivity activity ) {
        this.activity = activity;
    }
	@Override
	public void onSuccess() {
        activity.updateInviteCodeOwner(UiPreferences.getInstance().getInviteCodeOwner());
    }

    @Override
    public void onFailure() {
    }
}
