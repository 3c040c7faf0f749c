/*
 * Receives engine calls in the service process: onTransact checks the interface token, runs the
 * matching abstract method and writes the reply in the order the proxy reads it. asInterface gives
 * callers the local object when the binder lives in their own process and a CloudEngineBinderProxy
 * otherwise.
 */
package com.cmcm.cloud.engine.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.cmcm.cloud.engine.callback.TaskCallbackStub;

public abstract class CloudEngineBinderStub extends Binder implements ICloudEngineBinder {
    /**
     * Must match the token the proxy writes.
     */
    static final String DESCRIPTOR = "com.cmcm.cloud.engine.binder.ICloudEngineBinder";

    public CloudEngineBinderStub() {
        // Registering the local interface lets queryLocalInterface find this object, so
        // same-process callers skip parcels entirely.
        attachInterface(this, DESCRIPTOR);
    }

    public static ICloudEngineBinder asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        // A binder from another process has no local interface and is wrapped; a local one of
        // another type is wrapped too.
        if (queryLocalInterface == null || !(queryLocalInterface instanceof ICloudEngineBinder)) {
            return new CloudEngineBinderProxy(iBinder);
        }
        return (ICloudEngineBinder) queryLocalInterface;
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
                // enforceInterface throws a SecurityException when the token differs, so a caller
                // with another descriptor gets no binder.
                parcel.enforceInterface(DESCRIPTOR);
                binder = getCoreBinder();
                break;
            case 2:
                parcel.enforceInterface(DESCRIPTOR);
                binder = getScanManagerBinder();
                break;
            case 3:
                parcel.enforceInterface(DESCRIPTOR);
                binder = getCloudBinder();
                break;
            case 4:
                parcel.enforceInterface(DESCRIPTOR);
                binder = getMonitorEventBinder();
                break;
            case 5:
                parcel.enforceInterface(DESCRIPTOR);
                binder = getMonitorBinder();
                break;
            case 6:
                parcel.enforceInterface(DESCRIPTOR);
                registerCallback(TaskCallbackStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            case 7:
                parcel.enforceInterface(DESCRIPTOR);
                shutdown();
                parcel2.writeNoException();
                return true;
            case 1598968902:
                // interface descriptor query
                parcel2.writeString(DESCRIPTOR);
                return true;
            default:
                // Unknown codes go to Binder.onTransact, which handles the system's own codes and
                // otherwise returns false.
                return super.onTransact(i, parcel, parcel2, i2);
        }
        // Codes 1 to 5 answer with one binder.
        parcel2.writeNoException();
        // The no-exception marker is written before the binder, matching getBinder, which calls
        // readException and then readStrongBinder.
        parcel2.writeStrongBinder(binder);
        return true;
    }
}
