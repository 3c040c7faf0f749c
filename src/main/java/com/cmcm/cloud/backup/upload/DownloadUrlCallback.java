/*
 * Receives the response to a download-URL request and lets the owning UrlRequest fill the items'
 * URL fields from it. UrlRequest.fetchDownloadUrls hands it the item list, runs the transfer, then
 * reads getResultCode and getItems. An empty body or empty decoded text yields -200116. A JSON
 * failure yields -200115 and an error report. Otherwise the code comes from parseDownloadUrls.
 */
package com.cmcm.cloud.backup.upload;

import android.text.TextUtils;

import com.cmcm.cloud.common.util.HashUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.net.http.response.HttpResponse2;
import com.cmcm.cloud.net.http.transfer.TransferEndCallback;
import com.cmcm.cloud.report.CloudEngineErrorReport;

import java.util.List;

import org.json.JSONException;

class DownloadUrlCallback implements TransferEndCallback {

    final UrlRequest request;

    private int resultCode;
    private List<CloudMediaItem> items;

    public DownloadUrlCallback(UrlRequest owner, List<CloudMediaItem> items){
        this.request = owner;
        // -1 is what getResultCode returns if onTransferEnd never runs.
        resultCode = -1;
        this.items = items;
    }

    public List<CloudMediaItem> getItems() {
        return items;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onTransferEnd(int networkCode, HttpResponse2 httpResponse) {

        byte[] data = httpResponse.getData();
        // Every branch below overwrites this, so the network code itself is never returned; it
        // only reaches the error report on a JSON failure.
        resultCode = networkCode;
        if (data == null || data.length <= 0) {
            /*
             * there are no data, json format error
             */
            resultCode = -200116;
            
        }else{
            String strData = HashUtils.decode(data, "UTF-8");
            if(TextUtils.isEmpty(strData)){
                resultCode = -200116;
            }else {
                try {

                    resultCode = request.parseDownloadUrls(strData, items);
                } catch (JSONException e) {
                    KLog.error(LogModule.restore, KLog.describeThrowable(e));
                    // analyze json error
                    resultCode = -200115;
                    // The report carries the network code as its error code, not -200115.
                    new CloudEngineErrorReport().setOpType(2).setCategory(12).setErrCode(networkCode)
                            .setErrInfo("RequestDownloadUrlCallback.onTransferEnd() : " + e.getMessage())
                            .report();
                }
            }
        }
    }
}
