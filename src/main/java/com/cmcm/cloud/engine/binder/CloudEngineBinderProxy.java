/*
 * Sends each engine call across a binder: it writes the interface token and arguments into a
 * request parcel, calls transact with a fixed code, rethrows any remote exception from the reply,
 * then reads the result. Codes 1 to 5 each ask for one service binder and share getBinder; 6
 * registers a callback and 7 shuts the engine down. The codes must stay equal to the cases in
 * CloudEngineBinderStub.onTransact.
 */
package com.cmcm.cloud.engine.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.cmcm.cloud.engine.callback.TaskCallback;

/**
 * Marshals each call in the order CloudEngineBinderStub reads it.
 */
class CloudEngineBinderProxy implements ICloudEngineBinder {

    private IBinder remote;

    CloudEngineBinderProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public IBinder getCoreBinder() throws RemoteException {
        return getBinder(1);
    }

    @Override
    public IBinder getScanManagerBinder() throws RemoteException {
        return getBinder(2);
    }

    @Override
    public IBinder getCloudBinder() throws RemoteException {
        return getBinder(3);
    }

    @Override
    public IBinder getMonitorEventBinder() throws RemoteException {
        return getBinder(4);
    }

    @Override
    public IBinder getMonitorBinder() throws RemoteException {
        return getBinder(5);
    }

    @Override
    public void registerCallback(TaskCallback callback) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(CloudEngineBinderStub.DESCRIPTOR);
            // A null callback is sent as a null binder.
            obtain.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(6, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            // Both parcels go back to the pool in finally, also when transact or readException
            // throws.
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public void shutdown() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(CloudEngineBinderStub.DESCRIPTOR);
            this.remote.transact(7, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    private IBinder getBinder(int code) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(CloudEngineBinderStub.DESCRIPTOR);
            this.remote.transact(code, obtain, obtain2, 0);
            // readException must come first: it throws the exception the remote side wrote and, on
            // success, moves past the no-exception marker to the binder.
            obtain2.readException();
            return obtain2.readStrongBinder();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
