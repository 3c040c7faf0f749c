/*
 * Turns backup broadcasts into toasts and backup status updates on the folders page of the owning
 * GalleryActivity. onReceive reads the operation code and task state from the intent extras, shows
 * a toast for a running operation 1, and logs both values. It then hands them to handleOperation,
 * which maps each pair to one state code on activity.foldersFragment.
 */
package com.jalmebex.PicFolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalmebex.cmbackup.status.TaskStateChecker;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.cmcm.cloud.task2.TaskState;

class AutoBackupReceiver extends BroadcastReceiver {
    final GalleryActivity activity;
    AutoBackupReceiver(  GalleryActivity activity ) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive( Context context, Intent intent ) {
        if ( context != null && intent != null ) {
            // A missing "operate" extra defaults to 6, so such an intent is handled as an
            // auto-backup update; a missing "status" extra reaches TaskState.fromIndex as -1.
            int operate = intent.getIntExtra( "operate", 6 );
            TaskState status = TaskState.fromIndex( intent.getIntExtra( "status", -1 ) );
            if ( operate == 1 && status == TaskState.running ) {
                ToastUtil.show( activity, activity.getString( R.string.photostrim_tag_toast_backuping ) );
            }
            Log.d( "qpbk", "AutoBackBroadcastReceiver:" + operate + "  : " + status.toString() );
            handleOperation( operate, status );
        }
    }

    // operation 6 and 1 drive the two backup state indicators of the folders page
    private void handleOperation( int operate, TaskState status ) {
        // Nothing changes when the folders page is not shown. For operation 6, running maps to 4,
        // a paused state to 6 and any other state to 5; for operation 1, running maps to 7 and
        // anything else to 8.
        if ( activity.foldersFragment != null ) {
            if ( operate == 6 ) {
                if ( status == TaskState.running ) {
                    activity.foldersFragment.updateAutoBackupState( 4 );
                }
                else if (TaskStateChecker.isPaused( status) ) {
                    activity.foldersFragment.updateAutoBackupState( 6 );
                }
                else {
                    activity.foldersFragment.updateAutoBackupState( 5 );
                }
            }

            if ( operate == 1 ) {
                if ( status == TaskState.running ) {
                    activity.foldersFragment.updateBackupState( 7 );
                }
                else {
                    activity.foldersFragment.updateBackupState( 8 );
                }
            }
        }

    }
}
