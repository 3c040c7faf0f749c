/*
 * Runs scanLocalAll and then scanCloudAllSync on the owning ScanManager, one after the other on
 * the executing thread.
 */
package com.cmcm.cloud.engine;

class EngineRefreshRunnable implements Runnable {
    final ScanManager owner;

    EngineRefreshRunnable(ScanManager engine) {
        this.owner = engine;
    }

    @Override
    public void run() {
        owner.scanLocalAll();
        owner.scanCloudAllSync();
    }
}
