/*
 * Client-side marshaller for TaskCallback. It sends the error code, the type and a typed list of
 * media items as transaction code 1 and waits for the reply. No result is read; readException
 * still rethrows any exception raised by the remote implementation, and both parcels are recycled
 * in finally.
 */
package com.cmcm.cloud.engine.callback;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.util.List;

class TaskCallbackProxy implements TaskCallback
{

    private IBinder remote;

    TaskCallbackProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remote;
    }

    @Override // com.cmcm.cloud.engine.callback.TaskCallback
    public void notifyTaskChanged(int errorCode, int type, List<CloudMediaItem> list) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(TaskCallbackStub.DESCRIPTOR);
            obtain.writeInt(errorCode);
            obtain.writeInt(type);
            obtain.writeTypedList(list);
            // Code 1 is the only one that TaskCallbackStub handles as a notification.
            this.remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
