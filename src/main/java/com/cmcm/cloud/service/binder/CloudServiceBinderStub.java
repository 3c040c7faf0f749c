/*
 * Service side of the binder contract: subclasses supply the two binders, and onTransact unpacks
 * calls by code and writes the result back. asInterface picks between this local object and a
 * CloudServiceBinderProxy, so callers use one interface in either process.
 */
package com.cmcm.cloud.service.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CloudServiceBinderStub extends Binder implements CloudServiceBinder {
    /**
     * Must match the token the proxy writes.
     */
    static final String DESCRIPTOR = "com.cmcm.cloud.service.binder.ICloudServiceBinder";

    public CloudServiceBinderStub() {
        // Registers this object under the descriptor, so queryLocalInterface in the same process
        // returns it and no parceling happens.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. A binder from another process, or one whose local interface is of
     * another type, is wrapped in a proxy.
     */
    public static CloudServiceBinder asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (queryLocalInterface == null || !(queryLocalInterface instanceof CloudServiceBinder)) {
            return new CloudServiceBinderProxy(iBinder);
        }
        return (CloudServiceBinder) queryLocalInterface;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        IBinder binder;
        switch (i) {
            case 1:
                // Rejects a call whose interface token differs from DESCRIPTOR before any binder
                // is handed out.
                parcel.enforceInterface(DESCRIPTOR);
                binder = getUiLogicBinder();
                break;
            case 2:
                parcel.enforceInterface(DESCRIPTOR);
                binder = getEngineBinder();
                break;
            case 1598968902:
                // interface descriptor query
                parcel2.writeString(DESCRIPTOR);
                return true;
            default:
                // Unknown codes get Binder's default handling.
                return super.onTransact(i, parcel, parcel2, i2);
        }
        // The status goes before the binder, matching the proxy's readException then
        // readStrongBinder order.
        parcel2.writeNoException();
        parcel2.writeStrongBinder(binder);
        return true;
    }
}
