/*
 * Maps caller-side account and password names onto AccountInfo, so the object can go wherever an
 * AccountInfo is expected.
 */
package com.cmcm.cloud.account.server.recover.protocol;

import com.cmcm.cloud.recover.protocol.AccountInfo;

/**
 * An account handed in by another component: its name and its token (the password of the stored
 * credentials).
 */
public class LoginParam extends AccountInfo {

    public void setAccount(String account) {
        setAccountName(account);
    }

    public void setPassword(String password) {
        setToken(password);
    }
}
