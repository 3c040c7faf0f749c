/*
 * Declares a Binder interface whose five getters each return a raw IBinder, which a caller can
 * turn into a typed interface with a stub's asInterface. It also declares callback registration
 * and shutdown; no implementation is given here.
 */
package com.cmcm.cloud.engine.binder;

import android.os.IBinder;
import android.os.RemoteException;

import com.cmcm.cloud.engine.callback.TaskCallback;

/**
 * Binder contract of the core service's engine: the four task binders (backup, auto backup,
 * restore, cloud delete), the account binder, the task result callback and shutdown.
 */
public interface ICloudEngineBinder extends android.os.IInterface {

    IBinder getCoreBinder() throws RemoteException;

    IBinder getScanManagerBinder() throws RemoteException;

    IBinder getCloudBinder() throws RemoteException;

    IBinder getMonitorEventBinder() throws RemoteException;

    IBinder getMonitorBinder() throws RemoteException;

    void registerCallback(TaskCallback callback) throws RemoteException;

    void shutdown() throws RemoteException;
}
