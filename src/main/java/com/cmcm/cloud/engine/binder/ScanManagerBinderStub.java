/*
 * Server side of the scan manager interface. A subclass implements the seven methods. For each
 * call, onTransact checks the token, reads the arguments in the proxy's order, calls the method,
 * and writes a no-exception header followed by any result. asInterface returns the object itself
 * when the binder is local and a ScanManagerBinderProxy otherwise.
 */
package com.cmcm.cloud.engine.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.cmcm.cloud.e.model.ScanStatusBase;
import com.cmcm.cloud.engine.callback.ScanManagerCallbackStub;

/**
 * Abstract: it provides only the transport, and every interface method is left to a subclass.
 */
public abstract class ScanManagerBinderStub extends Binder implements IScanManagerBinder {
    /**
     * Must match the token the proxy writes.
     */
    static final String DESCRIPTOR = "com.cmcm.cloud.engine.binder.IScanManagerBinder";

    public ScanManagerBinderStub() {
        // Lets queryLocalInterface find this object, which is what makes asInterface skip the
        // proxy within the same process.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Null for a null binder, the stub itself in this process, otherwise a proxy.
     */
    public static IScanManagerBinder asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IScanManagerBinder)) {
            return new ScanManagerBinderProxy(iBinder);
        }
        return (IScanManagerBinder) queryLocalInterface;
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
                // The incoming binder is wrapped as a callback interface before it reaches the
                // subclass, so implementations never see the raw binder.
                registerListener(ScanManagerCallbackStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            case 2:
                parcel.enforceInterface(DESCRIPTOR);
                ScanStatusBase scanTask = getScanTask();
                parcel2.writeNoException();
                // 1 marks a status that follows, 0 a null one.
                if (scanTask != null) {
                    parcel2.writeInt(1);
                    // Written with the return-value flag, which tells the object it is being
                    // written as a call result.
                    scanTask.writeToParcel(parcel2, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    parcel2.writeInt(0);
                }
                return true;
            case 3:
                parcel.enforceInterface(DESCRIPTOR);
                // Each int method writes exactly one int after the header, and callInt in the
                // proxy reads exactly that.
                int scanResult = getScanResult(parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeInt(scanResult);
                return true;
            case 4:
                parcel.enforceInterface(DESCRIPTOR);
                int state = getState(parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeInt(state);
                return true;
            case 5:
                parcel.enforceInterface(DESCRIPTOR);
                int progress = getProgress();
                parcel2.writeNoException();
                parcel2.writeInt(progress);
                return true;
            case 6:
                parcel.enforceInterface(DESCRIPTOR);
                int version = getVersion();
                parcel2.writeNoException();
                parcel2.writeInt(version);
                return true;
            case 7:
                parcel.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the first readInt is type and the
                // second is range, matching the proxy's write order; swapping them would swap the
                // values.
                int range = scanRange(parcel.readInt(), parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeInt(range);
                return true;
            case 1598968902:
                // interface descriptor query
                parcel2.writeString(DESCRIPTOR);
                return true;
            default:
                // Unknown codes go to Binder's default handling.
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
