/*
 * Reacts to the "action_user_spaceInfo_change" broadcast. It updates the stored space info and
 * turns the space alert on or off depending on whether space is low. It also shows the pending
 * dialog once after a successful invite-code check.
 */
package com.jalmebex.PicFolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalmebex.push.util.SpacePushHelper;
import com.jalmebex.ui.prefs.CloudPrefs;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

class SpaceChangeReceiver extends BroadcastReceiver {
    final GalleryActivity activity;
    SpaceChangeReceiver( GalleryActivity activity ) {
        super();
        this.activity = activity;
    }

	@Override
	public void onReceive( Context context, Intent intent ) {
        KLog.log( LogModule.alone, "qpdev UpdatedSpaceBroadcastReceiver onReceive" );
        // Any other action, or a null context or intent, is ignored.
        if ( context != null && intent != null && TextUtils.equals( intent.getAction(), "action_user_spaceInfo_change" ) ) {
            CloudPrefs.getInstance().updateSpaceInfo();
            // The low-space check runs after updateSpaceInfo, so it uses the fresh values.
            if ( CloudPrefs.isSpaceLow() ) {
                SpacePushHelper.getInstance().setSpaceAlert( true );
            } else {
                SpacePushHelper.getInstance().setSpaceAlert( false );
            }

            // Set by InviteCodeCallback. The flag is cleared only when the dialog is shown; while
            // the activity is in the background, it waits for the next broadcast.
            if ( activity.inviteCodeChecked && activity.isForeground() ) {
                activity.showPendingDialog();
                activity.inviteCodeChecked = false;
            }

        }
    }
}
