package com.cmcm.cloud.engine;

/**
 * When run, calls ScanManager.access$800 with the stored flag.
 */
class EngineBoolRunnable implements Runnable {
    final ScanManager owner;
    final boolean flag;

    EngineBoolRunnable(ScanManager engine, boolean flag) {
        this.owner = engine;
        this.flag = flag;
    }

    @Override
    public void run() {
        ScanManager.access$800(owner, flag);
    }
}
