/*
 * Client side of the account interface, in two steps. start obtains a request parcel holding the
 * interface token, the method writes its arguments into it, and call sends it with the method's
 * code and turns the reply into an int. Because call recycles the request, each parcel from start
 * must be passed to call exactly once and not touched afterwards.
 */
package com.cmcm.cloud.engine.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sdk.account.api.model.entity.SdkAccountInfo;

/**
 * Marshals each call in the order UserInfoManagerBinderStub reads it.
 */
class UserInfoManagerBinderProxy implements UserInfoManagerBinder {

    private IBinder remote;

    UserInfoManagerBinderProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public int registerUser(String userName, String password, String registerEmail, String email,
            int createAccountFlg) throws RemoteException {
        // The strings are written in parameter order and then the flag, matching the five reads in
        // the stub.
        Parcel obtain = start();
        obtain.writeString(userName);
        obtain.writeString(password);
        obtain.writeString(registerEmail);
        obtain.writeString(email);
        obtain.writeInt(createAccountFlg);
        return call(1, obtain);
    }

    @Override
    public int bindAccount(SdkAccountInfo account) throws RemoteException {
        Parcel obtain = start();
        // Uses the same null framing as the stub's case 2: a 1 followed by the account, or a lone
        // 0.
        if (account != null) {
            obtain.writeInt(1);
            account.writeToParcel(obtain, 0);
        } else {
            obtain.writeInt(0);
        }
        return call(2, obtain);
    }

    @Override
    public int updateUserInfo(String account, String key) throws RemoteException {
        Parcel obtain = start();
        obtain.writeString(account);
        obtain.writeString(key);
        return call(3, obtain);
    }

    @Override
    public int getSessionCount() throws RemoteException {
        // Calls with no arguments pass a parcel that holds only the token.
        return call(4, start());
    }

    @Override
    public boolean isLoggedIn() throws RemoteException {
        return call(5, start()) != 0;
    }

    @Override
    public int getUserStatus() throws RemoteException {
        return call(6, start());
    }

    @Override
    public int getUserLevel() throws RemoteException {
        return call(7, start());
    }

    @Override
    public int getUserType() throws RemoteException {
        return call(8, start());
    }

    @Override
    public int checkUser(String userName, String key, String value) throws RemoteException {
        Parcel obtain = start();
        obtain.writeString(userName);
        obtain.writeString(key);
        obtain.writeString(value);
        return call(9, obtain);
    }

    @Override
    public int removeUser(String userName) throws RemoteException {
        Parcel obtain = start();
        obtain.writeString(userName);
        return call(10, obtain);
    }

    /**
     * Every request starts here, so the token always comes first, where enforceInterface expects
     * it.
     */
    private Parcel start() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(UserInfoManagerBinderStub.DESCRIPTOR);
        return obtain;
    }

    /**
     * Sends the filled request, recycles both parcels and returns the int result.
     */
    private int call(int code, Parcel obtain) throws RemoteException {
        Parcel obtain2 = Parcel.obtain();
        try {
            this.remote.transact(code, obtain, obtain2, 0);
            // Rethrows an exception the server wrote in place of the no-exception header, before
            // the int is read.
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
