package com.cmcm.cloud.account2;

/**
 * AccountManager calls translateCode with the result code when a login finishes, getSyncState
 * after an account switch and getNetworkState on clearAccount, and ignores their return values.
 */
public interface UserStatus {

    int translateCode(int code);

    int getSyncState();

    int getNetworkState();

}
