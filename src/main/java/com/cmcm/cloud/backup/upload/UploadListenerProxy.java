/*
 * Adapts album transfer events to a TransferCallback, forwarding start, progress and finish
 * whenever a listener is set. Progress events are also where a paused uploader's transfer gets
 * cancelled.
 */
package com.cmcm.cloud.backup.upload;

import com.cmcm.cloud.net.cloud.transfer.AlbumCallback;
import com.cmcm.cloud.net.cloud.transfer.AlbumQuery;
import com.cmcm.cloud.net.http.transfer.HttpTransfer;
import com.cmcm.cloud.photo.TransferCallback;

class UploadListenerProxy implements AlbumCallback {
    final BackupUploader owner;

    final TransferCallback listener;
    final HttpTransfer transfer;

    UploadListenerProxy(BackupUploader owner, TransferCallback listener, HttpTransfer transfer) {
        this.owner = owner;
        this.listener = listener;
        this.transfer = transfer;
    }

    @Override
    public void onStart(AlbumQuery request) {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onProgress(AlbumQuery request, long completedBytes) {
        if (listener != null) {
            listener.onProgress(completedBytes);
        }
        // Pause is noticed only on the next progress event, so a transfer that reports no progress
        // keeps running after pause().
        if (owner.paused) {
            transfer.cancel();
        }
    }

    @Override
    public void onResult(AlbumQuery request, int errorCode) {
        if (listener != null) {
            listener.onFinish(errorCode);
        }
    }

}
