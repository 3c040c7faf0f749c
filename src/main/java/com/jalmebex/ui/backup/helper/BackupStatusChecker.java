/*
 * Tracks whether a backup task is running and reports it to a UI callback as state codes.
 * checkBackupStatus reads the auto backup and backup task summaries once. If one of them is
 * running, it registers a BackupSyncListener for both task kinds, and that listener posts delayed
 * messages to the main-looper handler. resumeBackup and release detach those listeners again.
 * release also drops the callback and activity, so later listener events and status runnables
 * return early.
 */
package com.jalmebex.ui.backup.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.cmbackup.status.TaskStateChecker;
import com.jalmebex.ui.gallery.UiConstants;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskSummaryInfo;

public class BackupStatusChecker {
    Context context;
    UiConstants uiCallback;
    /**
     * Message code shared with BackupSyncListener for its delayed, debounced status checks.
     */
    int checkMessageWhat = 10110;
    Activity activity;

    public void setUiCallback(UiConstants uiCallback){
        this.uiCallback = uiCallback;
    }

    /**
     * A null activity is ignored, and the previous activity and context are kept. The stored
     * context is the application, not the activity.
     */
    public void setActivity(Activity act){
        if(act != null){
            activity = act;
            context = act.getApplication();
        }
    }
    public BackupStatusChecker(Activity activity){
        setActivity(activity);
    }

    /**
     * One listener instance serves both the auto backup and the backup data changes.
     */
    public void registerListeners(){
        BackupSyncListener listener = new BackupSyncListener(this);
        BackupFacade.getInstance(QuickApp.getInstance()).setAutoBackupDataChangeListener(listener);
        BackupFacade.getInstance(QuickApp.getInstance()).setBackupDataChangeListener(listener);
    }

    /**
     * Clears the listeners only when the engine core is bound; otherwise it does nothing.
     */
    public void resumeBackup(){
        if(EngineOperator.isCoreBound()) {
            BackupFacade facade = BackupFacade.getInstance(QuickApp.getInstance());
            facade.clearAutoBackupDataChangeListener();
            facade.clearBackupDataChangeListener();
        }
    }

    /**
     * Built on the main looper, so messages sent from listener callbacks are handled on the main
     * thread.
     */
    Handler handler = new BackupHandler(this, Looper.getMainLooper());

    /**
     * Reports a running auto backup or backup task to the UI callback
     * and starts listening for task changes.
     */
    public void checkBackupStatus(){
        if(uiCallback == null  || context == null)return;
        KLog.info(LogModule.alone, "checkBackupRunningStatue");
        if(EngineOperator.isCoreBound() && context != null){
            BackupFacade facade = BackupFacade.getInstance(context);
            TaskSummaryInfo autoTaskInfo = facade.getAutoBackupTaskSummaryInfo();
            TaskState autoState = TaskState.idle;
            if(autoTaskInfo != null){
                autoState = autoTaskInfo.getState();
            }
            TaskSummaryInfo taskInfo = facade.getBackupTaskSummaryInfo();
            TaskState state = TaskState.idle;
            if(taskInfo != null){
                state = taskInfo.getState();
            }
            // Auto backup takes priority: if both tasks are running, only state 4 is reported. A
            // missing summary counts as idle. When neither task runs, no state is set and no
            // listener is registered.
            if (TaskStateChecker.isRunning(autoState)) {
                uiCallback.setBackupState(4);
                registerListeners();
            } else if (TaskStateChecker.isRunning(state)) {
                uiCallback.setBackupState(7);
                registerListeners();
            }
        }
    }


    /**
     * The context is kept, but the null callback makes later status checks return early.
     */
    public void release(){
        resumeBackup();
        uiCallback = null;
        activity = null;
    }

    /**
     * Wraps a status check for the given task subtype, 1 or 6, as StatusCheckRunnable reads it.
     */
    private Runnable createStatusRunnable(final int statueType){
        return new StatusCheckRunnable(this, statueType);
    }
}
