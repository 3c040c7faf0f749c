/*
 * Client-side marshaller used when the callback binder lives in another process. Stub.asInterface
 * creates it for any non-local binder. Each method writes the interface token and its arguments,
 * then performs a blocking transact with a fixed code. It then rethrows any remote exception,
 * reads the int reply and recycles both parcels in finally. The codes are 1 for status, 2 for
 * progress, 3 for items, 4 for total, 5 for count, 6 for range and 7 for filter. They must match
 * the switch in ScanManagerCallbackStub.onTransact.
 */
package com.cmcm.cloud.engine.callback;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.cmcm.cloud.e.model.ScanResult;

import java.util.List;

class ScanManagerCallbackProxy implements ScanManagerCallback
{

    /**
     * Binder of the remote implementation; every call is sent through it.
     */
    private IBinder remote;

    ScanManagerCallbackProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        // Returns the wrapped binder, so this proxy can be passed on and unwrapped again by
        // asInterface.
        return this.remote;
    }

    @Override // com.cmcm.cloud.engine.callback.ScanManagerCallback
    public int queryStatus(int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            // The token is written first because the stub calls enforceInterface on it before
            // reading any argument.
            obtain.writeInterfaceToken(ScanManagerCallbackStub.DESCRIPTOR);
            obtain.writeInt(i);
            // Flag 0 makes the call synchronous: it waits until the remote side has filled the
            // reply parcel.
            this.remote.transact(1, obtain, obtain2, 0);
            // Must come before readInt. If the remote method threw, the exception is rethrown here
            // instead of an int being read.
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // com.cmcm.cloud.engine.callback.ScanManagerCallback
    public int queryProgress(int i, int i2) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(ScanManagerCallbackStub.DESCRIPTOR);
            obtain.writeInt(i);
            obtain.writeInt(i2);
            // Code 2 is progress, not total. The numbering follows the stub's switch, not the
            // order in which the methods are declared.
            this.remote.transact(2, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // com.cmcm.cloud.engine.callback.ScanManagerCallback
    public int queryItems(int i, int i2, List<ScanResult> list) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(ScanManagerCallbackStub.DESCRIPTOR);
            obtain.writeInt(i);
            obtain.writeInt(i2);
            // Written as a typed list and rebuilt as a fresh list on the stub side, so changes
            // made remotely never reach this list.
            obtain.writeTypedList(list);
            this.remote.transact(3, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // com.cmcm.cloud.engine.callback.ScanManagerCallback
    public int queryTotal(int i, int i2) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(ScanManagerCallbackStub.DESCRIPTOR);
            obtain.writeInt(i);
            obtain.writeInt(i2);
            this.remote.transact(4, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // com.cmcm.cloud.engine.callback.ScanManagerCallback
    public int countItems(int i, int i2, List<ScanResult> list) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(ScanManagerCallbackStub.DESCRIPTOR);
            obtain.writeInt(i);
            obtain.writeInt(i2);
            obtain.writeTypedList(list);
            this.remote.transact(5, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // com.cmcm.cloud.engine.callback.ScanManagerCallback
    public int queryRange(int i, int i2, int i3) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(ScanManagerCallbackStub.DESCRIPTOR);
            obtain.writeInt(i);
            obtain.writeInt(i2);
            // The order source, start, count must match the three reads in the stub's code-6
            // branch.
            obtain.writeInt(i3);
            this.remote.transact(6, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // com.cmcm.cloud.engine.callback.ScanManagerCallback
    public int filterItems(int i, int i2, List<ScanResult> list) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(ScanManagerCallbackStub.DESCRIPTOR);
            obtain.writeInt(i);
            obtain.writeInt(i2);
            obtain.writeTypedList(list);
            this.remote.transact(7, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
