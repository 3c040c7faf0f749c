/*
 * Immutable pair of an invited friend's account id and acceptance time; both fields are set once
 * in the constructor and only read afterwards.
 */
package com.cmcm.cloud.share;

/**
 * A friend who joined with the user's invite code: the friend's account and when the code was
 * accepted (0 while not accepted).
 */
public class InviteUser {
    private final String userId;
    private final long acceptTime;

    public InviteUser(String userId, long acceptTime) {
        this.userId = userId;
        this.acceptTime = acceptTime;
    }

    public String getUserId() {
        return userId;
    }

    public long getAcceptTime() {
        return acceptTime;
    }
}
