package com.cmcm.cloud.engine;

/**
 * When run, calls ScanManager.access$000 with the stored value.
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
        ScanManager.access$000(owner, value);
    }
}
