/*
 * Account callback that adds a numeric result code to the UserStatus callbacks.
 */
package com.cmcm.cloud.account2;

public interface AccountCallback extends UserStatus{

    void onCode(int code);
}
