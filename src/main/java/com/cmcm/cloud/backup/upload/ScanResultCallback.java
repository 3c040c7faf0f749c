/*
 * Collects the outcome of an item query request by passing the raw body to
 * ItemQueryRequest.parseResponse. The result code, paging markers, completion flag and items are
 * copied into fields, which the caller reads after the transfer ends.
 */
package com.cmcm.cloud.backup.upload;

import com.cmcm.cloud.net.http.transfer.TransferEndCallback;
import com.cmcm.cloud.net.http.response.HttpResponse2;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.ArrayList;
import java.util.List;

class ScanResultCallback implements TransferEndCallback {
    final ItemQueryRequest owner;

    private int resultCode;
    private List items;
    private boolean complete;
    private String serverId;
    private String serverPath;

    ScanResultCallback(ItemQueryRequest owner) {
        this.owner = owner;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List getItems() {
        return items;
    }

    public boolean isComplete() {
        return complete;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerPath() {
        return serverPath;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onTransferEnd(int resultCode, HttpResponse2 response) {
        KLog.debug(LogModule.scan, " scan cloud, parsing data ");

        // Reset before parsing so that a null parse result leaves an empty list rather than the
        // previous page's items.
        items = new ArrayList();

        ItemListResult itemListResult = owner.parseResponse(response.getData());
        if (itemListResult == null) {
            // The transport code passed in is not stored; only the parsed code, or -200116 when
            // parsing yields nothing, is kept.
            this.resultCode = -200116;
        } else {
            this.resultCode = itemListResult.errorCode;
            // serverId takes the result's minCt and serverPath its maxCt.
            serverId = itemListResult.minCt;
            serverPath = itemListResult.maxCt;
            complete = itemListResult.end;
            items = itemListResult.items;
        }
    }
}
