/*
 * Upload callback whose progress is a long byte count and whose end carries one int code.
 */
package com.cmcm.cloud.photo;

/**
 * Events of one file upload: start, bytes sent so far, and the end with 0 or an error code.
 */
public interface TransferCallback {
    void onStart();

    void onProgress(long size);

    void onFinish(int errorCode);
}
