package com.jalmebex.cloud.oauth;

/**
 * Stand-in for the OAuth sign-in's drive account: what the sign-in hands the drive client, namely
 * the root folder id, the account's endpoint JSON and the access token.
 */
public class DriveAccount {
    public final String rootId;
    public final String endpoints;
    public final String accessToken;

    public DriveAccount(String rootId, String endpoints, String accessToken) {
        this.rootId = rootId;
        this.endpoints = endpoints;
        this.accessToken = accessToken;
    }
}
