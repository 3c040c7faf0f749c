package com.cmcm.cloud.account2;

/**
 * AccountManager calls getSyncState after an account switch and getNetworkState on clearAccount,
 * and ignores their return values.
 */
public interface UserStatus {

    int translateCode(int code);

    int getSyncState();

    int getNetworkState();

}
