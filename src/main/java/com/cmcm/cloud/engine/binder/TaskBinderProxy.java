/*
 * Client side of the task controller interface. Every method obtains a request parcel and a reply
 * parcel, writes the interface token and its arguments, and transacts with its fixed code. It then
 * lets readException rethrow any server-side failure, reads any result, and recycles both parcels
 * in finally whether or not the call succeeded. Parcelable arguments and results go through
 * TaskBinderStub's writeNullable and readNullable, so a null is carried as a flag instead of
 * causing a failure.
 */
package com.cmcm.cloud.engine.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.cmcm.cloud.task2.TaskConfig;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.task2.TaskSummaryInfo;

import java.util.List;

/**
 * Marshals each call in the order TaskBinderStub reads it.
 */
class TaskBinderProxy implements TaskBinder {

    /**
     * The remote binder; asBinder hands it back so the proxy can be passed on as the same remote
     * object.
     */
    private IBinder remote;

    TaskBinderProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void removeTask(int id) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(TaskBinderStub.DESCRIPTOR);
            obtain.writeInt(id);
            this.remote.transact(1, obtain, obtain2, 0);
            // Even a void call reads the reply, so a server exception is rethrown to the caller
            // here.
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public void setConfig(TaskState config) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(TaskBinderStub.DESCRIPTOR);
            // Uses flags 0 because this is an argument; the stub writes results with the
            // return-value flag instead.
            TaskBinderStub.writeNullable(obtain, config, 0);
            this.remote.transact(2, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public void start() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(TaskBinderStub.DESCRIPTOR);
            this.remote.transact(3, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public void addTask(TaskConfig task) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(TaskBinderStub.DESCRIPTOR);
            TaskBinderStub.writeNullable(obtain, task, 0);
            this.remote.transact(4, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public TaskConfig getCurrentTask() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(TaskBinderStub.DESCRIPTOR);
            this.remote.transact(5, obtain, obtain2, 0);
            obtain2.readException();
            // The flag int must be consumed first: a 0 yields null without ever touching the
            // creator.
            return TaskBinderStub.readNullable(obtain2, TaskConfig.CREATOR);
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public TaskSummaryInfo getTaskStatus() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(TaskBinderStub.DESCRIPTOR);
            this.remote.transact(6, obtain, obtain2, 0);
            obtain2.readException();
            return TaskBinderStub.readNullable(obtain2, TaskSummaryInfo.CREATOR);
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public List getTasks(TaskStatus status, int start, int limit) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(TaskBinderStub.DESCRIPTOR);
            // The order is status, start, limit, and the stub reads the status before the two
            // ints, so getTasks(s, 20, 10) arrives with start 20 and limit 10.
            TaskBinderStub.writeNullable(obtain, status, 0);
            obtain.writeInt(start);
            obtain.writeInt(limit);
            this.remote.transact(7, obtain, obtain2, 0);
            obtain2.readException();
            // The list elements are rebuilt with the stub's class loader, which must be able to
            // see any Parcelable element classes.
            return obtain2.readArrayList(TaskBinderStub.LOADER);
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
