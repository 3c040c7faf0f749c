package com.cmcm.cloud.engine;

/**
 * When run, calls ScanManager.scanLocal with the stored value and flag.
 */
class FlaggedEngineRunnable implements Runnable {
    final ScanManager owner;
    final int value;
    final boolean flag;

    FlaggedEngineRunnable(ScanManager owner, int i, boolean b) {
        this.owner = owner;
        value = i;
        flag = b;
    }

    @Override
    public void run() {
        owner.scanLocal(value, flag);
    }
}
