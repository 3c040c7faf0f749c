/*
 * Callback pair for a login attempt. The implementers here post onResult to the UI thread
 * themselves.
 */
package com.jalmebex.ui.backup.login;

/**
 * Told when a login starts and how it ended: the result code (0 is success), the user id read
 * from LoginSession after the login, and the invite status queried for it (-1 when none).
 */
public interface AuthResultListener {
    void onStart();

    void onResult(int code, String userId, int status);
}
