/*
 * Scans one local category through ScanManager and adds one to counter[0] when the result is 0.
 * Several runnables can share one counter array to tally zero results.
 */
package com.cmcm.cloud.engine;

class EngineCountRunnable implements Runnable {
    final ScanManager owner;
    final int index;
    final int[] counter;

    EngineCountRunnable(ScanManager engine, int i, int ai[]) {
        owner = engine;
        index = i;
        counter = ai;
    }

    @Override
    public void run() {
        int j = owner.scanLocalCategory(index);
        if (j == 0)
            counter[0]++;
    }
}
