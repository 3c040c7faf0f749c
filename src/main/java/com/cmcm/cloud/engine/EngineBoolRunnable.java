package com.cmcm.cloud.engine;

/**
 * When run, calls ScanManager.scanLocalAllSync with the stored flag.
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
        owner.scanLocalAllSync(flag);
    }
}
