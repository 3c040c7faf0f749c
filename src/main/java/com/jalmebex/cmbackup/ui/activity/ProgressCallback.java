/*
 * Called on each animation tick, with current moving from start toward end.
 */
package com.jalmebex.cmbackup.ui.activity;

/**
 * Steps of a StorageInfoTask: start and end of the run and the value reached so far.
 */
interface ProgressCallback {
    void onProgress(long start, long end, long current);
}
