/*
 * Shows the space dialog when the activity listener delivers data, and records in CloudPrefs
 * whether it was shown.
 */
package com.jalmebex.PicFolder;

import android.app.Dialog;

import com.jalmebex.push.util.ActivateListener;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.prefs.CloudPrefs;

import java.util.List;

class ShareDialogCallback implements ActivateListener {
    final GalleryActivity activity;
    ShareDialogCallback( GalleryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onActivate( List list, long time ) {
        // An empty list shows no dialog and marks the dialog as not shown.
        if ( list.size() == 0 ) {
            CloudPrefs.getInstance().setShareDialogShown( false );
        }

        else if ( this.activity != null && ! this.activity.isFinishing() ) {
            try {
                Dialog dialog = ShareManager.createSpaceDialog( this.activity, list, time );
                // The activity is the dismiss listener, so it is told when the dialog closes.
                dialog.setOnDismissListener( this.activity );
                dialog.show();
                // The flag is set only after show() returns. If creating or showing the dialog
                // throws, the exception is dropped and the flag keeps its old value.
                CloudPrefs.getInstance().setShareDialogShown( true );
            }

            catch ( Exception e ) {
            }
        }

    }
}
