/*
 * Declares the scan manager calls that ScanManagerBinderProxy sends and ScanManagerBinderStub
 * dispatches, as codes 1 to 7 in declaration order; all but the first two return a single int.
 */
package com.cmcm.cloud.engine.binder;

import android.os.RemoteException;

import com.cmcm.cloud.e.model.ScanStatusBase;
import com.cmcm.cloud.engine.callback.ScanManagerCallback;

/**
 * Binder contract of the monitor service's scan manager. Served by ScanManagerBinder.
 */
public interface IScanManagerBinder extends android.os.IInterface {

    void registerListener(ScanManagerCallback callback) throws RemoteException;

    /**
     * Returns null when the server has no status, because the wire then carries only a 0 flag.
     */
    ScanStatusBase getScanTask() throws RemoteException;

    int getScanResult(int category) throws RemoteException;

    int getState(int category) throws RemoteException;

    int getProgress() throws RemoteException;

    int getVersion() throws RemoteException;

    int scanRange(int type, int range) throws RemoteException;
}
