/*
 * Fetches download URLs for cloud items and starts file downloads for one account, keeping a pause
 * flag that TransferCallback reads. fetchDownloadUrls signs the items' keys and runs the request
 * through HttpTransfer with a DownloadUrlCallback. That callback calls parseDownloadUrls to write
 * three URLs into each matching item. sendRequest starts a download whose progress events check
 * paused, so pause takes effect at the next progress report.
 */
package com.cmcm.cloud.backup.upload;

import android.text.TextUtils;

import com.cmcm.cloud.common.util.HashUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.constant.CloudConstants;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.net.http.CloudRequest;
import com.cmcm.cloud.net.http.RequestType;
import com.cmcm.cloud.net.http.account.CloudAccount;
import com.cmcm.cloud.net.http.transfer.DownloadRequest;
import com.cmcm.cloud.net.http.transfer.HttpTransfer;
import com.cmcm.cloud.photo.DownloadCallback;
import com.cmcm.cloud.photo.UploadCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlRequest {

    private CloudAccount account;
    /**
     * Package-private so TransferCallback can read it on each progress event; PhotoCloudManager
     * calls pause and resume under its lock.
     */
    boolean paused = false;

    public UrlRequest(CloudAccount acc){
        account = acc;
    }

    public void pause(){
        paused = true;
    }

    public void resume(){
        paused = false;
    }

    public int fetchDownloadUrls(List<CloudMediaItem> items, UploadCallback callback){

        JSONArray list = new JSONArray();

        // Items without a tag are logged and skipped. If none remain, -100100 is returned without
        // a request, and the UploadCallback is not called.
        for (CloudMediaItem item : items) {
            if(TextUtils.isEmpty(item.getTag())){
                KLog.error(LogModule.restore,
                        "picture serverUniqueKey is null,path=" + item.getExtraInfo());
                continue;
            }
            list.put(item.getTag());
        }
        int resultCode;
        if(list.length() == 0){
            resultCode = -100100;

        }else{
            String token = account.getPassword();
            String user = account.getUserName();

            String tstamp = Long.toString(System.currentTimeMillis());
            String jsonList = list.toString();
            // The signed order is the list JSON, user, token, sign key and timestamp, the same
            // order ItemQueryRequest.buildDeleteList uses.
            String sign_data = jsonList + user + token + CloudConstants.signKey + tstamp;

            long vc = HashUtils.checksum(sign_data.getBytes());

            CloudRequest postRequest = CloudRequest.create();
            postRequest.addParam("list", jsonList);
            ErrorCodes.addCommonParams(account, postRequest, vc, tstamp);

            List request_list = postRequest.getParams();
            HttpTransfer transfer = new HttpTransfer(account);
            // The callback holds this same items list, so getItems returns the caller's items with
            // URL fields filled in by parsing.
            DownloadUrlCallback httpResponseCallback = new DownloadUrlCallback(this, items);

            transfer.execute(RequestType.DOWNLOAD_URLS, request_list, 0, httpResponseCallback);

            if(callback != null){
                callback.onResult(httpResponseCallback.getResultCode(), httpResponseCallback.getItems());
            }
            resultCode = httpResponseCallback.getResultCode();
        }

        return resultCode;
    }
    
    public int sendRequest(DownloadRequest request, DownloadCallback callback) {
        HttpTransfer transfer = new HttpTransfer(account);
        TransferCallback innerCallback = new TransferCallback(this, callback, transfer);

        return transfer.download(request, innerCallback);
    }

    /**
     * Returns 0 on success and a mapped scan error when "error" is nonzero (for example 9 gives
     * -300107). It returns -200115 when "data" is missing or empty. Entries without a key are
     * skipped, and a key that matches no item changes nothing.
     */
    int parseDownloadUrls(String strData, List<CloudMediaItem> items) throws JSONException {
        int scanResult = 0;

        JSONObject jsonObject = new JSONObject(strData);
        int errorCode = jsonObject.getInt("error");
        if (errorCode != 0) {
            // analyze json data error
            KLog.error(LogModule.restore,
                       "analyzeRequestDownloadURLData error,code=" + errorCode);
            return ErrorCodes.toScanErrorCode(errorCode);
            
        }

        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = (JSONObject) jsonArray.get(i);
                // get server_uniq_key
                String key = data.optString("key");
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                // get download urls of the item
                String host = data.optString("host");
                // A missing field becomes an empty string through optString, so each URL is host
                // plus path plus common params; for example host "h/", raw "r" and comm_params
                // "?p" give "h/r?p".
                String commParams = data.optString("comm_params");
                String raw = data.optString("raw");
                String small = data.optString("l");
                String thumb = data.optString("s");
                
                // Because of the break, only the first item with a matching tag receives the URLs;
                // later items with the same tag keep their old values.
                for(int j = 0; j < items.size(); j++){
                    CloudMediaItem item = items.get(j);
                    if(key.equals(item.getTag())){
                        // The "raw" path goes to setRemoteId, "l" to setCloudId and "s" to
                        // setFolder.
                        item.setRemoteId(host + raw + commParams);
                        item.setCloudId(host + small + commParams);
                        item.setFolder(host + thumb + commParams);
                        break;
                    }
                }
            }
        } else {
            // there are no data, json format error
            KLog.error(LogModule.restore, "analyzeRequestDownloadURLData error,"
                    + "data is null");
            return -200115;
        }
        return scanResult;
    }
}
