/*
 * Server side of the scan callback: a subclass supplies the seven query methods, and this class
 * decodes incoming transactions into calls to them. The constructor registers the object under
 * DESCRIPTOR, so asInterface in the same process returns the object itself instead of a proxy.
 * onTransact checks the token, reads the arguments in the proxy's write order, calls the method,
 * then writes a no-exception marker and the int result.
 */
package com.cmcm.cloud.engine.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.cmcm.cloud.e.model.ScanResult;

public abstract class ScanManagerCallbackStub extends Binder implements ScanManagerCallback {
    /**
     * Token shared with the proxy. It must match on both sides or enforceInterface rejects the
     * call.
     */
    static final String DESCRIPTOR = "com.cmcm.cloud.engine.callback.IScanManagerBinderCallback";

    public ScanManagerCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, and the object itself when a ScanManagerCallback is
     * registered locally under DESCRIPTOR. Otherwise it wraps the binder in a
     * ScanManagerCallbackProxy.
     */
    public static ScanManagerCallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        // A local interface of another type is treated as remote and gets wrapped in a proxy
        // instead of being cast.
        if (queryLocalInterface == null || !(queryLocalInterface instanceof ScanManagerCallback)) {
            return new ScanManagerCallbackProxy(iBinder);
        }
        return (ScanManagerCallback) queryLocalInterface;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            case 1:
                parcel.enforceInterface(DESCRIPTOR);
                int queryStatus = queryStatus(parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeInt(queryStatus);
                return true;
            case 2:
                parcel.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the first readInt yields the source
                // and the second the type, matching the proxy's write order.
                int queryProgress = queryProgress(parcel.readInt(), parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeInt(queryProgress);
                return true;
            case 3:
                parcel.enforceInterface(DESCRIPTOR);
                // ScanResult.CREATOR builds a new list from the parcel, so the caller's list
                // object is never shared.
                int queryItems = queryItems(parcel.readInt(), parcel.readInt(), parcel.createTypedArrayList(ScanResult.CREATOR));
                parcel2.writeNoException();
                parcel2.writeInt(queryItems);
                return true;
            case 4:
                parcel.enforceInterface(DESCRIPTOR);
                int queryTotal = queryTotal(parcel.readInt(), parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeInt(queryTotal);
                return true;
            case 5:
                parcel.enforceInterface(DESCRIPTOR);
                int countItems = countItems(parcel.readInt(), parcel.readInt(), parcel.createTypedArrayList(ScanResult.CREATOR));
                parcel2.writeNoException();
                parcel2.writeInt(countItems);
                return true;
            case 6:
                parcel.enforceInterface(DESCRIPTOR);
                int queryRange = queryRange(parcel.readInt(), parcel.readInt(), parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeInt(queryRange);
                return true;
            case 7:
                parcel.enforceInterface(DESCRIPTOR);
                int filterItems = filterItems(parcel.readInt(), parcel.readInt(), parcel.createTypedArrayList(ScanResult.CREATOR));
                parcel2.writeNoException();
                parcel2.writeInt(filterItems);
                return true;
            case 1598968902:
                // interface descriptor query
                parcel2.writeString(DESCRIPTOR);
                return true;
            default:
                // Codes outside 1 to 7 and the descriptor query go to Binder's default handling.
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
