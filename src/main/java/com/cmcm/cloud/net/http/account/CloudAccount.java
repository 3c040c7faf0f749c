/*
 * Interface for the account whose credentials sign the photo requests.
 */
package com.cmcm.cloud.net.http.account;

/**
 * The signed-in cloud account that the photo requests are signed with: the user name sent as
 * "user" and the token sent as "token".
 */
public interface CloudAccount {
    String getUserName();

    String getPassword();
}
