/*
 * Download progress callback whose progress and result are plain numbers, with no request
 * attached.
 */
package com.cmcm.cloud.photo;

/**
 * Events of one file download: start, bytes received so far, and a failed end with its code.
 */
public interface DownloadCallback {
    void onStart();

    void onProgress(long size);

    void onResult(int result);
}
