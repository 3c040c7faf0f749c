/*
 * Declares the account calls that UserInfoManagerBinderProxy sends and UserInfoManagerBinderStub
 * dispatches, as codes 1 to 10 in declaration order; every call answers with one int on the wire.
 */
package com.cmcm.cloud.engine.binder;

import android.os.RemoteException;

import com.sdk.account.api.model.entity.SdkAccountInfo;

/**
 * Binder contract of an account service. Served by CloudQueryBinder in both services.
 */
public interface UserInfoManagerBinder extends android.os.IInterface {

    int registerUser(String userName, String password, String registerEmail, String email,
            int createAccountFlg) throws RemoteException;

    int bindAccount(SdkAccountInfo account) throws RemoteException;

    int updateUserInfo(String account, String key) throws RemoteException;

    int getSessionCount() throws RemoteException;

    /**
     * Travels as an int, 1 for true and 0 for false, and the proxy treats any nonzero value as
     * true.
     */
    boolean isLoggedIn() throws RemoteException;

    int getUserStatus() throws RemoteException;

    int getUserLevel() throws RemoteException;

    int getUserType() throws RemoteException;

    int checkUser(String userName, String key, String value) throws RemoteException;

    int removeUser(String userName) throws RemoteException;
}
