/*
 * Wraps one PreferenceItem in a PreferenceList and posts its text form through LoginClient's
 * "preference" call, signed with the user name and token.
 */
package com.cmcm.cloud.user.setting.remote.protocol;

import android.content.Context;

import com.cmcm.cloud.account.protocol.api.login.LoginClient;
import com.cmcm.cloud.recover.protocol.PreferenceItem;
import com.cmcm.cloud.recover.protocol.PreferenceList;

/**
 * Stores one account setting on the account server, which sends the settings back as
 * "preference" with each login.
 */
public class ProtocolSender {

    public static boolean syncPreferences(Context context, PreferenceItem item, String userName, String token) {
        PreferenceList list = new PreferenceList();
        list.putItem(item);
        // Only a result of 0 counts as success; any other code gives false.
        return LoginClient.call("preference", LoginClient.params("user", userName, "token", token,
                "preference", list.toString()), null, -10000) == 0;
    }
}
