/*
 * Refreshes the gallery activity: it passes the saved invite-code owner to the activity, then
 * refreshes its views, then its state, in that order.
 */
package com.jalmebex.PicFolder;

import com.cmcm.cloud.config.UiPreferences;

class RefreshTask implements Runnable {
    final GalleryActivity activity;
    RefreshTask( GalleryActivity activity ) {
        this.activity = activity;
    }
	@Override
	public void run() {
        activity.updateInviteCodeOwner(UiPreferences.getInstance().getInviteCodeOwner());
        activity.refreshViews();
        activity.refreshState();
    }
}
