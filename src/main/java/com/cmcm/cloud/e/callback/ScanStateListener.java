/*
 * Callback contract told when scanning or pause state changes, and asked whether the scan is
 * paused.
 */
package com.cmcm.cloud.e.callback;

public interface ScanStateListener {
    void onScanningChanged(boolean scanning);
    void onPausedChanged(boolean paused);
    boolean isPaused();
}
