/*
 * Keeps the backup and restore notifications up to date. getInstance builds the one instance from
 * the application context and registers RestoreBroadcastReceiver for the task action. That
 * receiver drives start and resetTasks. While running, tick runs on the main thread every
 * PERIOD_MS, reads both tasks' summaries through loadTaskStates and pushes the running ones into
 * the notifications.
 */
package com.cmcm.cloud.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.cloud.BackupNotificationManager;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.engine.task.CloudRestoreController;
import com.cmcm.cloud.engine.task.CloudTaskMonitor;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.receiver.EngineStateReceiver;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskSummaryInfo;

/**
 * Keeps the backup and restore notifications in step with the core service's tasks. It listens to
 * the task broadcasts through RestoreBroadcastReceiver; while a backup or restore runs it reads
 * their progress every few seconds and passes it to BackupNotificationManager.updateProgress.
 */
public class SyncTimerManager {

    /**
     * A 3 s gap between progress reads, counted from the end of one tick to the start of the next.
     */
    private static final long PERIOD_MS = 3000;

    private static SyncTimerManager instance;

    final Context context;
    /**
     * Bound to the main looper, so tick and the notification updates always run on the main
     * thread, whatever thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // resetTasks clears running before removing callbacks, so a tick that is already
            // queued ends here without posting itself again.
            if (!running) {
                return;
            }
            TaskSummaryInfo[] states = loadTaskStates();
            // Index 0 is the restore summary, sent with isBackup false; index 1 is the backup
            // summary, sent with true.
            updateProgress(false, states[0]);
            updateProgress(true, states[1]);
            // Each tick posts the next one; the refresh runs until resetTasks stops it.
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    private SyncTimerManager(Context context) {
        // The application context is kept when there is one, so the long-lived instance holds no
        // shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Registered once, in the constructor, which getInstance calls only for the first
        // instance.
        this.context.registerReceiver(new RestoreBroadcastReceiver(this),
                new IntentFilter(EngineStateReceiver.getTaskAction()));
    }

    /**
     * The first call registers the task broadcast receiver.
     */
    public static synchronized SyncTimerManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncTimerManager(context);
        }
        return instance;
    }

    /**
     * Starts the periodic progress refresh; a running refresh is left as it is.
     */
    synchronized void start() {
        if (!running) {
            running = true;
            // Posted rather than run directly, so the first read also happens on the main thread.
            handler.post(tick);
        }
    }

    /**
     * Index 0 is the restore task's summary and index 1 the manual backup's; an entry is null while
     * the core service is not bound or the call fails.
     */
    TaskSummaryInfo[] loadTaskStates() {
        TaskSummaryInfo[] states = new TaskSummaryInfo[2];
        // Both entries stay null while the core service is unbound, and updateProgress skips null
        // entries.
        if (!EngineOperator.isCoreBound()) {
            return states;
        }
        try {
            CloudRestoreController restore = EngineOperator.getCoreOperator();
            if (restore != null) {
                states[0] = restore.getTaskInfo();
            }
            CloudTaskMonitor backup = EngineOperator.getCoreClient();
            if (backup != null) {
                states[1] = backup.getProgress();
            }
        } catch (Exception e) {
            KLog.error(LogModule.alone, KLog.describeThrowable(e));
        }
        return states;
    }

    /**
     * Stops the progress refresh once the tasks have finished.
     */
    synchronized void resetTasks() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void updateProgress(boolean isBackup, TaskSummaryInfo info) {
        // Only a task in the running state updates its notification; finished or idle tasks are
        // left as they are.
        if (info != null && info.getState() == TaskState.running) {
            BackupNotificationManager.getInstance(context).updateProgress(isBackup,
                    info.getTotalCount(), info.getSuccessCount(), info.getUndoneCount());
        }
    }
}
