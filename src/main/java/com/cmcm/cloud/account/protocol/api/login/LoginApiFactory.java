/*
 * Returns a new LoginClient on each call; the context is not used.
 */
package com.cmcm.cloud.account.protocol.api.login;

import android.content.Context;

public class LoginApiFactory {

    public static LoginApi create(Context context) {
        return new LoginClient();
    }
}
