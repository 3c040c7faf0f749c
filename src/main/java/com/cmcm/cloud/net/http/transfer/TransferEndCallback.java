/*
 * Callback contract for a single request, told once when it is sent and once with the outcome and
 * its response.
 */
package com.cmcm.cloud.net.http.transfer;

import com.cmcm.cloud.net.http.response.HttpResponse2;

/**
 * Events of one request: onStart before it is sent, onTransferEnd with 0 or a network error code
 * and the answer's body (empty on failure).
 */
public interface TransferEndCallback {
    void onStart();

    void onTransferEnd(int resultCode, HttpResponse2 response);
}
