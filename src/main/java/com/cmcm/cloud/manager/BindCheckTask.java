/*
 * Background task that makes sure the core service is bound before reporting to a BindListener.
 * onPreExecute announces the start. doInBackground starts a bind with a BindCheckCallback, blocks
 * on this task's monitor for up to ten seconds until the callback notifies, then reads the bound
 * state again. onPostExecute passes the result on and clears the shared waitedOutTime flag.
 */
package com.cmcm.cloud.manager;

import com.jalmebex.ui.backup.helper.CustomAsyncTask;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.e.connection.EngineOperator;

public class BindCheckTask extends CustomAsyncTask<Void, Void, Boolean> {

    private BindListener listener = null;
    /**
     * Read by BindCheckCallback to decide whether a waiter still exists; written both in
     * doInBackground and in onPostExecute.
     */
    boolean waitedOutTime = false;

    public BindCheckTask(BindListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (null != listener) {
            listener.onBindStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Without a listener nobody would receive the result, so no bind is attempted.
        if (null == listener) {
            return false;
        }
        if (!EngineOperator.isCoreBound()) {
            ServiceBinder.bindCoreService(new BindCheckCallback(this));

            synchronized (this) {
                try {
                    wait(10000);
                } catch (Exception ignore) {
                }
            }
            // Set once the wait returns, whether by notify or after the 10000 ms timeout.
            waitedOutTime = true;
        }

        // The bound state is checked again rather than taken from the callback's int result, so a
        // bind that has not finished by now reports false.
        if (EngineOperator.isCoreBound()) {
            return true;
        } else {
            KLog.error(LogModule.task, "bind error");
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (null != listener) {
            listener.onBindResult(result);
        }

        waitedOutTime = false;
    }
}
