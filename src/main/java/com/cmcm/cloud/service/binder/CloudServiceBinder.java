/*
 * Implemented by both CloudServiceBinderStub and CloudServiceBinderProxy, so callers use the two
 * getters the same way in or out of process.
 */
package com.cmcm.cloud.service.binder;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Binder contract of the core service: the UI logic binder and the engine binder.
 */
public interface CloudServiceBinder extends android.os.IInterface {

    IBinder getUiLogicBinder() throws RemoteException;

    IBinder getEngineBinder() throws RemoteException;
}
