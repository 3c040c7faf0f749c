/*
 * Forwards task result changes for subtypes 1 and 6 to BackupStatusChecker as a delayed handler
 * message. It skips empty results and anything that arrives after the checker has lost its context
 * or callback.
 */
package com.jalmebex.ui.backup.helper;

import android.os.Message;

import com.cmcm.cloud.engine.task.binder.ScanResultListener;

import java.util.List;

class BackupSyncListener implements ScanResultListener {
    final BackupStatusChecker owner;
    BackupSyncListener(BackupStatusChecker owner){
        this.owner = owner;
    }

    @Override
    public void onResultReady(int taskType, int taskSubType, List result) {
        if (result != null && result.size() != 0) {
            switch(taskSubType) {
                case 1:
                case 6:
                    if(owner.context == null || owner.uiCallback == null)return;
                    // Removing the pending message first collapses a burst of results into one
                    // check, which runs 500 ms after the last result.
                    owner.handler.removeMessages(owner.checkMessageWhat);
                    Message message = new Message();
                    message.what = owner.checkMessageWhat;
                    // arg1 carries the subtype, so whatever handles the message can tell which
                    // task kind changed.
                    message.arg1 = taskSubType;
                    owner.handler.sendMessageDelayed(message, 500);
                    break;
                default:
                    break;
            }
        }
    }
}
