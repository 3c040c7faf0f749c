/*
 * Lets the host learn when an account sync starts or ends.
 */
package com.cmcm.cloud.core.sync;

/**
 * Told when an account sync (a login or a logout) is running or has finished.
 */
public interface SyncListener {

    void setSyncing(boolean syncing);
}
