/*
 * Runs ScanManager.scanCloudAllSync on whichever thread executes this runnable.
 */
package com.cmcm.cloud.engine;

class EngineStopRunnable implements Runnable {
    final ScanManager owner;

    EngineStopRunnable(ScanManager engine) {
        owner = engine;
    }

    @Override
    public void run() {
        owner.scanCloudAllSync();
    }
}
