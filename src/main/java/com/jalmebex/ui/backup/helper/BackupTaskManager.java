/*
 * A single process-wide instance turns update requests into cycles of binding and then querying.
 * requestUpdate filters on the type and on login; the bind result in onResult starts a
 * SpaceSyncTask; and the task removes itself from the pending list when it ends. Each request
 * binds again, so two quick requests can run two queries.
 */
package com.jalmebex.ui.backup.helper;

import android.content.Intent;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.e.connection.BindCallback;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.manager.ServiceBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the account's cloud space in step with the server for the screens. A request binds the
 * monitor service, queries the space through it off the main thread (CloudManager.updateSpaceInfo)
 * and, when the query succeeds, broadcasts "action_user_spaceInfo_change", on which the gallery
 * (SpaceChangeReceiver) and the prize dialogs show the new space.
 */
public class BackupTaskManager implements BindCallback {

    /** Request type of the cloud space, the type the callers pass. */
    public static final int TYPE_SPACE_INFO = 2;

    private static BackupTaskManager instance;

    /** Queries started and not finished yet. */
    private final List<SpaceSyncTask> tasks = new ArrayList<SpaceSyncTask>();

    /**
     * Created lazily; the method is synchronized so that concurrent first calls share one
     * instance.
     */
    public static synchronized BackupTaskManager getInstance() {
        if (instance == null) {
            instance = new BackupTaskManager();
        }
        return instance;
    }

    /**
     * Syncs the space again, as when the gallery comes back or an invite code was accepted.
     */
    public void refresh() {
        requestUpdate(TYPE_SPACE_INFO);
    }

    /**
     * A push message told of a change of this type on the server, such as space added by an
     * accepted invitation.
     */
    public void handleEvent(int type) {
        requestUpdate(type);
    }

    /**
     * Without an account there is no space to sync. The query starts in onResult once the
     * monitor service is bound.
     */
    public void requestUpdate(int type) {
        // Only the space type is handled; any other type is logged and dropped.
        if (type != TYPE_SPACE_INFO) {
            KLog.info(LogModule.alone, "BackupTaskManager unknown update type " + type);
            return;
        }
        if (!AccountPrefs.getInstance(AppContext.getContext()).isLoggedIn()) {
            return;
        }
        // The reply comes back through onResult, with this manager as the callback.
        ServiceBinder.bindMonitorService(this);
    }

    @Override
    public void onReady() {
    }

    /** 1 = the monitor service is bound; 2 = binding failed and nothing is queried. */
    @Override
    public void onResult(int result) {
        if (result != 1) {
            return;
        }
        // The task is added to the list before it starts, so cancelAll can reach it right away.
        SpaceSyncTask task = new SpaceSyncTask(this);
        // Every access to the list takes its lock, so adds, removes and cancelAll do not
        // interleave.
        synchronized (tasks) {
            tasks.add(task);
        }
        task.execute();
    }

    /**
     * Cancels the queries still running; they broadcast nothing.
     */
    public void cancelAll() {
        synchronized (tasks) {
            for (SpaceSyncTask task : tasks) {
                task.cancel(true);
            }
            tasks.clear();
        }
    }

    /**
     * Removing a task that cancelAll has already cleared does nothing.
     */
    void onTaskFinished(SpaceSyncTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    /**
     * The class is static, so it holds the manager only through this explicit field.
     */
    static class SpaceSyncTask extends CustomAsyncTask<Void, Void, Integer> {
        final BackupTaskManager manager;

        SpaceSyncTask(BackupTaskManager manager) {
            this.manager = manager;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Returns the query's result code, which onPostExecute then reads.
            return CloudManager.getInstance().updateSpaceInfo();
        }

        /** 0 is success; any other code leaves the shown space as it is. */
        @Override
        protected void onPostExecute(Integer code) {
            // The task is removed first, so a failed sync also leaves the list.
            manager.onTaskFinished(this);
            KLog.info(LogModule.alone, "BackupTaskManager space sync code " + code);
            // The null check guards the unboxing done by code == 0.
            if (code != null && code == 0) {
                AppContext.getContext().sendBroadcast(new Intent("action_user_spaceInfo_change"));
            }
        }
    }
}
