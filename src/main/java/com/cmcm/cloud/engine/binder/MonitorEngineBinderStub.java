/*
 * Server side of the monitor interface. A subclass supplies the eight methods, and onTransact
 * unpacks each incoming call by code: it checks the interface token, invokes the method, and
 * writes a no-exception header followed by any result. asInterface chooses between the local
 * object and a MonitorEngineBinderProxy, so callers in the same process skip parceling entirely.
 */
package com.cmcm.cloud.engine.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Abstract: it implements only the transport and leaves all eight interface methods to a subclass.
 */
public abstract class MonitorEngineBinderStub extends Binder implements IMonitorEngineBinder {
    /**
     * Must match the token the proxy writes.
     */
    static final String DESCRIPTOR = "com.cmcm.cloud.engine.binder.IMonitorEngineBinder";

    /**
     * Lists travel with writeList, so their elements are read back with this loader.
     */
    static final ClassLoader LOADER = MonitorEngineBinderStub.class.getClassLoader();

    public MonitorEngineBinderStub() {
        // Registers this object under DESCRIPTOR, so queryLocalInterface on it in this process
        // returns the object itself.
        attachInterface(this, DESCRIPTOR);
    }

    public static IMonitorEngineBinder asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        // The instanceof test covers a local object registered under the same descriptor that does
        // not implement the interface; such a binder is still wrapped in a proxy.
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IMonitorEngineBinder)) {
            return new MonitorEngineBinderProxy(iBinder);
        }
        return (IMonitorEngineBinder) queryLocalInterface;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            case 1:
                // enforceInterface throws if the caller's token differs, so a mismatched client
                // fails before any method runs.
                parcel.enforceInterface(DESCRIPTOR);
                IBinder eventBinder = getEventBinder();
                // The header must come before the result because the proxy calls readException
                // before readStrongBinder.
                parcel2.writeNoException();
                parcel2.writeStrongBinder(eventBinder);
                return true;
            case 2:
                parcel.enforceInterface(DESCRIPTOR);
                IBinder statusBinder = getStatusBinder();
                parcel2.writeNoException();
                parcel2.writeStrongBinder(statusBinder);
                return true;
            case 3:
                parcel.enforceInterface(DESCRIPTOR);
                setLogEnabled(parcel.readInt() != 0);
                parcel2.writeNoException();
                return true;
            case 4:
                parcel.enforceInterface(DESCRIPTOR);
                startMonitoring();
                parcel2.writeNoException();
                return true;
            case 5:
                parcel.enforceInterface(DESCRIPTOR);
                List paths = getMonitoredPaths();
                parcel2.writeNoException();
                parcel2.writeList(paths);
                return true;
            case 6:
                parcel.enforceInterface(DESCRIPTOR);
                addPaths(parcel.readArrayList(LOADER));
                parcel2.writeNoException();
                return true;
            case 7:
                parcel.enforceInterface(DESCRIPTOR);
                removePaths(parcel.readArrayList(LOADER));
                parcel2.writeNoException();
                return true;
            case 8:
                parcel.enforceInterface(DESCRIPTOR);
                List filtered = filterPaths(parcel.readArrayList(LOADER));
                parcel2.writeNoException();
                parcel2.writeList(filtered);
                return true;
            case 1598968902:
                // interface descriptor query
                parcel2.writeString(DESCRIPTOR);
                return true;
            default:
                // Unknown codes go to Binder's default handling, which returns false for codes it
                // does not know.
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
