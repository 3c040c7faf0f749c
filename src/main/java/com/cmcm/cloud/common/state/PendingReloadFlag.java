/*
 * Eagerly created shared flag. volatile makes a set on one thread visible to readers on others,
 * though checking and clearing are two separate calls.
 */
package com.cmcm.cloud.common.state;

/**
 * Marks that the engine must reload once the account status comes back.
 */
public class PendingReloadFlag {
    private static final PendingReloadFlag instance = new PendingReloadFlag();

    private volatile boolean pending;

    public static PendingReloadFlag getInstance() {
        return instance;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
