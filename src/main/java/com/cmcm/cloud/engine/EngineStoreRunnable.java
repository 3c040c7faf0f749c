package com.cmcm.cloud.engine;

/**
 * Writes the result of scanCloud into array[index], so several runnables can fill separate slots
 * of one array.
 */
class EngineStoreRunnable implements Runnable {
    final ScanManager owner;
    final int[] array;
    final int index;
    final int value;

    EngineStoreRunnable(ScanManager engine, int ai[], int i, int pValue) {
        this.owner = engine;
        this.array = ai;
        this.index = i;
        this.value = pValue;
    }

    @Override
    public void run() {
        int i = owner.scanCloud(value);
        array[index] = i;
    }
}
