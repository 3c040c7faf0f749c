/*
 * An observer of the service's session list; when the list is empty it gets onEmpty instead of
 * onSessionsChanged.
 */
package com.jalmebex.transfer;

/**
 * Told by TransferService when its sessions change (with the number still running) and when none
 * is left.
 */
public interface TransferObserver {

    void onSessionsChanged(Object[] sessions, int totalLoad);

    void onEmpty();
}
