/*
 * Writes a pair of strings into the shared UserCredentials instance. The first argument becomes
 * the user name and the second becomes the password.
 */
package com.cmcm.cloud.e.callback;

import com.cmcm.cloud.account.UserCredentials;

public class PreferenceWriter {
    public static void write(String ticketId, String userId) {
        UserCredentials credentials = UserCredentials.getInstance();
        credentials.setUserName(ticketId);
        credentials.setPassword(userId);
    }
}
