package com.cmcm.cloud.engine;

/**
 * When run, calls ScanManager.scanCloud with the stored value.
 */
class EngineIntRunnable implements Runnable {
    final ScanManager owner;
    final int value;

    EngineIntRunnable(ScanManager engine, int i) {
        this.owner = engine;
        value = i;
    }

    @Override
    public void run() {
        owner.scanCloud(value);
    }
}
