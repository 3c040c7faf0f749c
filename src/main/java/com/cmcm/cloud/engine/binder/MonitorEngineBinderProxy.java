/*
 * Client side of the monitor interface. Each method writes the interface token and any argument,
 * calls transact on the remote binder with its code, lets readException rethrow a failure the
 * server reported, and then reads the result. Most methods go through the shared call helper,
 * which hands back the reply still open so the method can read it and then recycle it.
 * setLogEnabled builds its parcels inline because its argument is an int rather than a list.
 */
package com.cmcm.cloud.engine.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Marshals each call in the order MonitorEngineBinderStub reads it. A null list is sent and
 * returned as null.
 */
class MonitorEngineBinderProxy implements IMonitorEngineBinder {

    /**
     * The binder this proxy was built from; asBinder returns it so the proxy can be passed on as
     * the same remote object.
     */
    private IBinder remote;

    MonitorEngineBinderProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public IBinder getEventBinder() throws RemoteException {
        Parcel reply = call(1, false, null);
        try {
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public IBinder getStatusBinder() throws RemoteException {
        Parcel reply = call(2, false, null);
        try {
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void setLogEnabled(boolean on) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(MonitorEngineBinderStub.DESCRIPTOR);
            // The stub reads this with readInt and treats any nonzero value as true.
            obtain.writeInt(on ? 1 : 0);
            this.remote.transact(3, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public void startMonitoring() throws RemoteException {
        // There is no result to read, so the reply is recycled at once; readException inside call
        // has already surfaced any server error.
        call(4, false, null).recycle();
    }

    @Override
    public List getMonitoredPaths() throws RemoteException {
        Parcel reply = call(5, false, null);
        try {
            return reply.readArrayList(MonitorEngineBinderStub.LOADER);
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void addPaths(List list) throws RemoteException {
        call(6, true, list).recycle();
    }

    @Override
    public void removePaths(List list) throws RemoteException {
        call(7, true, list).recycle();
    }

    @Override
    public List filterPaths(List items) throws RemoteException {
        Parcel reply = call(8, true, items);
        try {
            return reply.readArrayList(MonitorEngineBinderStub.LOADER);
        } finally {
            reply.recycle();
        }
    }

    /**
     * Sends one call, with the list as its only argument when hasList is set, and returns
     * the reply after its exception header; the caller recycles it.
     */
    private Parcel call(int code, boolean hasList, List list) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(MonitorEngineBinderStub.DESCRIPTOR);
            if (hasList) {
                // Written right after the token, where the stub's readArrayList expects to find
                // it.
                obtain.writeList(list);
            }
            this.remote.transact(code, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2;
        } catch (RemoteException | RuntimeException e) {
            obtain2.recycle();
            throw e;
        } finally {
            obtain.recycle();
        }
    }
}
