/*
 * A deferred task that is held until the backup engine service is available.
 */
package com.jalmebex.cmbackup.manager;

/**
 * Work that BackupFacade runs once the engine service is bound and ready.
 */
interface OnReadyAction {
    void run();
}
