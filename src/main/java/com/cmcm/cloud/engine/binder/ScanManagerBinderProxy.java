/*
 * Client side of the scan manager interface. The five int-returning methods share callInt, which
 * writes the token and then each int argument in the order given, so getScanResult sends one int
 * and scanRange sends type before range. registerListener and getScanTask are written out in full
 * because one carries a binder and the other reads back a nullable Parcelable.
 */
package com.cmcm.cloud.engine.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.cmcm.cloud.e.model.ScanStatusBase;
import com.cmcm.cloud.engine.callback.ScanManagerCallback;

/**
 * Marshals each call in the order ScanManagerBinderStub reads it.
 */
class ScanManagerBinderProxy implements IScanManagerBinder {

    private IBinder remote;

    ScanManagerBinderProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void registerListener(ScanManagerCallback callback) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(ScanManagerBinderStub.DESCRIPTOR);
            // A null callback is sent as a null binder instead of causing a NullPointerException.
            obtain.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public ScanStatusBase getScanTask() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(ScanManagerBinderStub.DESCRIPTOR);
            this.remote.transact(2, obtain, obtain2, 0);
            obtain2.readException();
            // A leading 0 means the server had no status, which gives null; otherwise the status
            // is rebuilt from the rest of the reply.
            return obtain2.readInt() != 0 ? (ScanStatusBase) ScanStatusBase.CREATOR.createFromParcel(obtain2) : null;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public int getScanResult(int category) throws RemoteException {
        return callInt(3, category);
    }

    @Override
    public int getState(int category) throws RemoteException {
        return callInt(4, category);
    }

    @Override
    public int getProgress() throws RemoteException {
        return callInt(5);
    }

    @Override
    public int getVersion() throws RemoteException {
        return callInt(6);
    }

    @Override
    public int scanRange(int type, int range) throws RemoteException {
        // Example: scanRange(2, 5) writes the token, then 2, then 5 under code 7, and the stub
        // reads them back in that order.
        return callInt(7, type, range);
    }

    /**
     * Sends the int arguments of one call and reads back its int result.
     */
    private int callInt(int code, int... args) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(ScanManagerBinderStub.DESCRIPTOR);
            // With no varargs, as for getProgress, only the token is sent.
            for (int arg : args) {
                obtain.writeInt(arg);
            }
            this.remote.transact(code, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
