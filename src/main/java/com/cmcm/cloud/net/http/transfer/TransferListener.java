/*
 * Callback contract for DownloadRequest downloads; each event names its request, so one listener
 * can follow several downloads.
 */
package com.cmcm.cloud.net.http.transfer;

/**
 * Events of one file download: start, bytes received so far, and a failed end with its error code.
 */
public interface TransferListener {
    void onTransferStart(DownloadRequest request);

    void onTransferProgress(DownloadRequest request, long current);

    void onTransferError(DownloadRequest request, int errCode);
}
