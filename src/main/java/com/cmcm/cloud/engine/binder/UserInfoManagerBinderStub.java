/*
 * Server side of the account interface. A subclass provides the ten methods. For each code,
 * onTransact checks the token, reads the arguments, calls the method, and stores its int in
 * result, so one shared tail writes the reply. asInterface returns the object itself within the
 * same process and a UserInfoManagerBinderProxy otherwise.
 */
package com.cmcm.cloud.engine.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.sdk.account.api.model.entity.SdkAccountInfo;

/**
 * Abstract: all ten account methods are left to a subclass.
 */
public abstract class UserInfoManagerBinderStub extends Binder implements UserInfoManagerBinder {
    /**
     * Must match the token the proxy writes.
     */
    static final String DESCRIPTOR = "com.cmcm.cloud.engine.binder.IUserInfoManagerBinder";

    public UserInfoManagerBinderStub() {
        // Registers under DESCRIPTOR, so asInterface finds this object locally and skips the
        // proxy.
        attachInterface(this, DESCRIPTOR);
    }

    public static UserInfoManagerBinder asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (queryLocalInterface == null || !(queryLocalInterface instanceof UserInfoManagerBinder)) {
            return new UserInfoManagerBinderProxy(iBinder);
        }
        return (UserInfoManagerBinder) queryLocalInterface;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Every case that breaks out of the switch sets this, and the other cases return directly,
        // so result is never read unset.
        int result;
        switch (i) {
            case 1:
                parcel.enforceInterface(DESCRIPTOR);
                // The four strings are read left to right as userName, password, registerEmail and
                // email, then the flag, which is the order the proxy writes them.
                result = registerUser(parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readInt());
                break;
            case 2:
                parcel.enforceInterface(DESCRIPTOR);
                // 1 marks an account that follows, 0 a null one.
                result = bindAccount(parcel.readInt() != 0
                        ? SdkAccountInfo.CREATOR.createFromParcel(parcel) : null);
                break;
            case 3:
                parcel.enforceInterface(DESCRIPTOR);
                result = updateUserInfo(parcel.readString(), parcel.readString());
                break;
            case 4:
                parcel.enforceInterface(DESCRIPTOR);
                result = getSessionCount();
                break;
            case 5:
                parcel.enforceInterface(DESCRIPTOR);
                // The boolean is folded into the shared int reply: 1 for true, 0 for false.
                result = isLoggedIn() ? 1 : 0;
                break;
            case 6:
                parcel.enforceInterface(DESCRIPTOR);
                result = getUserStatus();
                break;
            case 7:
                parcel.enforceInterface(DESCRIPTOR);
                result = getUserLevel();
                break;
            case 8:
                parcel.enforceInterface(DESCRIPTOR);
                result = getUserType();
                break;
            case 9:
                parcel.enforceInterface(DESCRIPTOR);
                // Reads userName, key and value, in that order.
                result = checkUser(parcel.readString(), parcel.readString(), parcel.readString());
                break;
            case 10:
                parcel.enforceInterface(DESCRIPTOR);
                result = removeUser(parcel.readString());
                break;
            case 1598968902:
                // interface descriptor query
                parcel2.writeString(DESCRIPTOR);
                return true;
            default:
                // Unknown codes go to Binder's default handling without any reply being written
                // here.
                return super.onTransact(i, parcel, parcel2, i2);
        }
        // Every call answers with the exception header and one int.
        parcel2.writeNoException();
        parcel2.writeInt(result);
        return true;
    }
}
