/*
 * Server side of TaskCallback: it registers itself under DESCRIPTOR so same-process lookups skip
 * the proxy, and it decodes code 1 into a notifyTaskChanged call. The descriptor query code is
 * answered with DESCRIPTOR; all other codes go to Binder. asInterface returns null for null, the
 * local object when one is registered, and a TaskCallbackProxy otherwise.
 */
package com.cmcm.cloud.engine.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.cmcm.cloud.picture.entity.CloudMediaItem;

public abstract class TaskCallbackStub extends Binder implements TaskCallback {
    static final String DESCRIPTOR = "com.cmcm.cloud.engine.callback.ITaskBinderCallback";

    public TaskCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static TaskCallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (queryLocalInterface == null || !(queryLocalInterface instanceof TaskCallback)) {
            return new TaskCallbackProxy(iBinder);
        }
        return (TaskCallback) queryLocalInterface;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (i != 1) {
            // 1598968902 is the interface descriptor query
            if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            }
            parcel2.writeString(DESCRIPTOR);
            return true;
        }
        parcel.enforceInterface(DESCRIPTOR);
        // The reads run left to right: error code, then type, then the media list, matching the
        // proxy's write order.
        notifyTaskChanged(parcel.readInt(), parcel.readInt(), parcel.createTypedArrayList(CloudMediaItem.CREATOR));
        // Only the no-exception marker is written, because notifyTaskChanged returns nothing.
        parcel2.writeNoException();
        return true;
    }
}
