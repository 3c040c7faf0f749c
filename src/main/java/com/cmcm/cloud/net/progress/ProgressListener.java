/*
 * Read-progress callback: onStart carries the total, onProgress repeats it beside the count, and
 * onFinish closes.
 */
package com.cmcm.cloud.net.progress;

/**
 * Told of a read: the expected total, the bytes read so far against it, and the end.
 */
public interface ProgressListener {

    void onStart(int total);

    void onProgress(int current, int total);

    void onFinish();
}
