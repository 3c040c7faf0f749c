/*
 * Forwards download start, progress and error events from HttpTransfer to an optional
 * DownloadCallback and applies the owning UrlRequest's pause flag. The flag is checked only on
 * progress events: after UrlRequest.pause sets paused, the next progress report calls pause on the
 * transfer this callback was built with.
 */
package com.cmcm.cloud.backup.upload;

import com.cmcm.cloud.net.http.transfer.DownloadRequest;
import com.cmcm.cloud.net.http.transfer.HttpTransfer;
import com.cmcm.cloud.net.http.transfer.TransferListener;
import com.cmcm.cloud.photo.DownloadCallback;

class TransferCallback implements TransferListener{

    final UrlRequest owner;
    final DownloadCallback listener;
    final HttpTransfer transfer;

    TransferCallback(UrlRequest owner, DownloadCallback listener, HttpTransfer transfer){
        this.owner = owner;
        this.listener = listener;
        this.transfer = transfer;
    }

    @Override
    public void onTransferStart(DownloadRequest request) {
        if(listener != null){
            listener.onStart();
        }
    }

    @Override
    public void onTransferProgress(DownloadRequest request, long current) {

        if(listener != null){
            listener.onProgress(current);
        }
        if(owner.paused){
            transfer.pause();
        }
    }

    @Override
    public void onTransferError(DownloadRequest request, int errCode) {
        // The error code reaches the listener unchanged through onResult.
        if(listener != null){
            listener.onResult(errCode);
        }
    }
}
