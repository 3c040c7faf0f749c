/*
 * Client side of the core service binder. Each getter sends one synchronous transaction, code 1
 * for the UI logic binder and code 2 for the engine binder, and reads the returned binder from the
 * reply. Instances come from CloudServiceBinderStub.asInterface when the binder lives in another
 * process.
 */
package com.cmcm.cloud.service.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CloudServiceBinderProxy implements CloudServiceBinder {

    private IBinder remote;

    CloudServiceBinderProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public IBinder getUiLogicBinder() throws RemoteException {
        return getBinder(1);
    }

    @Override
    public IBinder getEngineBinder() throws RemoteException {
        return getBinder(2);
    }

    /**
     * Writes the descriptor first so the stub's enforceInterface accepts the call; flags 0 makes
     * transact block until the reply arrives.
     */
    private IBinder getBinder(int code) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(CloudServiceBinderStub.DESCRIPTOR);
            this.remote.transact(code, obtain, obtain2, 0);
            // Rethrows an exception the remote side wrote into the reply, before any binder is
            // read.
            obtain2.readException();
            return obtain2.readStrongBinder();
        } finally {
            // Both parcels go back to the pool on every path, including when transact or
            // readException throws.
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
