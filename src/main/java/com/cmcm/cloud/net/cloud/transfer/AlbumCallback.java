/*
 * Callback interface that reports the life of one upload: start, bytes sent so far, then the end
 * result.
 */
package com.cmcm.cloud.net.cloud.transfer;

/**
 * Events of one file upload: start, bytes sent so far, and the end with 0 or an error code.
 */
public interface AlbumCallback {
    void onStart(AlbumQuery request);

    void onProgress(AlbumQuery request, long completedBytes);

    void onResult(AlbumQuery request, int errorCode);
}
