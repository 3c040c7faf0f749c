/*
 * Adapts the scan manager binder to the MonitorController interface. Two operations reach the
 * binder: setListener registers a ScanListenerAdapter that wraps the given callback, and
 * getTaskManager fetches the current ScanStatusBase. The other methods have empty bodies or return
 * 0 or null without touching the binder.
 */
package com.cmcm.cloud.e.callback;

import android.os.RemoteException;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.MonitorController;
import com.cmcm.cloud.engine.ScanCallback;
import com.cmcm.cloud.engine.binder.IScanManagerBinder;
import com.cmcm.cloud.e.model.ScanStatusBase;

// Wraps the scan manager binder of the scan process
public class ScanTaskWrapper implements MonitorController {
    // Binder
    IScanManagerBinder service;

    /**
     * The binder may be null; each of the two methods that use it checks for null first.
     */
    public ScanTaskWrapper(IScanManagerBinder iServbie) {
        service = iServbie;
    }

    @Override
    public void setListener(ScanCallback listener) {
        KLog.debug(LogModule.task, "set listener " + listener);
        // A null listener is ignored. A missing binder or a RemoteException leaves nothing
        // registered and raises no error to the caller.
        if (listener != null) {
            if(service != null ){
                try {
                    service.registerListener(new ScanListenerAdapter(listener));
                } catch (RemoteException e) {

                }
            }
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    @Override
    public void setEnabled(boolean enable) {
    }

    @Override
    public int startScan(int scanCategory, boolean keepLock) {
        return 0;
    }

    @Override
    public ScanStatusBase getTaskManager() {
        // Returns null when the binder is missing or the call fails. Any exception, not only
        // RemoteException, is logged and swallowed.
        ScanStatusBase taskStatus = null;
        if(service != null ){
            try {
                taskStatus = service.getScanTask();
            } catch (Exception e) {
                KLog.error(LogModule.network, String.format("getScanStatus %s", KLog.describeThrowable(e)));
            }
            KLog.debug(LogModule.task, "task isScanning " + taskStatus);
        }
        return taskStatus;
    }

    @Override
    public int queryCount(int cat, int requestId) {
        return 0;
    }

    @Override
    public int queryCountFiltered(int cat, int requestId, boolean includeHidden) {
        return 0;
    }

    @Override
    public String resolvePath(String path) {
        return null;
    }
}
