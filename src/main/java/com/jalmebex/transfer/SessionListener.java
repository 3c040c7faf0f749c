/*
 * A change callback that TransferSession calls on whichever thread changed the session.
 */
package com.jalmebex.transfer;

/**
 * Told when a session's progress or status changes.
 */
interface SessionListener {

    void onSessionChanged(TransferSession session);
}
