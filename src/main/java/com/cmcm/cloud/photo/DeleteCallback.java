/*
 * Single-method result callback for a delete call, with the failed keys in a raw List.
 */
package com.cmcm.cloud.photo;

import java.util.List;

/**
 * Result of a delete request: the code and the keys the server could not delete.
 */
public interface DeleteCallback {
    void onIdsReceived(int errorCode, List failedKeys);
}
