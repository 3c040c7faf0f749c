/*
 * Registers a batch of media items with the backup server and records which items still need
 * uploading and which are already stored. It also runs single album uploads. uploadBackup builds a
 * JSON array from the items and signs it with the account credentials and a timestamp. It sends
 * the request on the primary or fallback host, and ApplyBackupCallback passes the response back
 * into parseUploadResponse. The paused flag is shared with UploadListenerProxy.
 * HttpConfig.useFallbackHost is a global switch that is read and cleared here.
 */
package com.cmcm.cloud.backup.upload;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cmcm.cloud.common.util.HashUtils;
import com.cmcm.cloud.constant.CloudConstants;
import com.cmcm.cloud.net.cloud.HttpConfig;
import com.cmcm.cloud.net.http.CloudRequest;
import com.cmcm.cloud.net.http.RequestType;
import com.cmcm.cloud.net.cloud.transfer.AlbumQuery;
import com.cmcm.cloud.net.http.transfer.HttpTransfer;
import com.cmcm.cloud.net.http.account.CloudAccount;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.photo.TransferCallback;
import com.cmcm.cloud.photo.UploadCallback;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.report.CloudEngineErrorReport;

public class BackupUploader {
    private CloudAccount client;
    /**
     * Read by uploadBackup to skip the fallback retry, and by UploadListenerProxy to cancel an
     * upload that is in progress.
     */
    boolean paused = false;
    /**
     * One formatter serves every item of this uploader; SimpleDateFormat is not thread-safe, so
     * one instance must not build batches on two threads at once.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public BackupUploader(CloudAccount client) {
        this.client = client;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Returns the code set by ApplyBackupCallback, not the transport code rt. It is -100100 when
     * no item could be converted, whether the list was empty or every item failed.
     */
    public int uploadBackup(List pictures, UploadCallback listener) {
        JSONArray list = toJsonArray(pictures);
        if (list.length() == 0) {
            return -100100;
        }

        // The signature covers the JSON text that is actually sent, so items dropped by
        // toJsonArray are not part of it.
        List nvps = buildSignedParams(pictures, list);

        HttpTransfer transfer = new HttpTransfer(client);
        RequestType requestType = HttpConfig.useFallbackHost ? RequestType.FALLBACK : RequestType.PRIMARY;
        ApplyBackupCallback applyBackupCallback = new ApplyBackupCallback(this, pictures);
        // The same callback serves both attempts, so a successful retry overwrites the first
        // attempt's result code.
        int rt = transfer.execute(requestType, nvps, 0, applyBackupCallback);
        // retry once on the fallback host unless paused or already using it
        if (rt != 0 && !paused && !HttpConfig.useFallbackHost) {
            rt = transfer.execute(RequestType.FALLBACK, nvps, 0, applyBackupCallback);
        }

        // a failing fallback host sends the next request to the primary host again
        if (HttpConfig.useFallbackHost && rt != 0) {
            HttpConfig.useFallbackHost = false;
        }
        if (listener != null) {
            // For -300102 the full parameter list is logged so the rejected request can be
            // inspected.
            if (-300102 == applyBackupCallback.getResultCode()) {
                KLog.error(LogModule.network, "param error:" + nvps.toString());
            }
            // The listener receives the same list object that was passed in, already updated in
            // place by parseUploadResponse.
            listener.onResult(applyBackupCallback.getResultCode(), applyBackupCallback.getItems());
        }
        return applyBackupCallback.getResultCode();
    }

    /**
     * Builds the checksum over the list JSON, user name, token, sign key and timestamp, joined in
     * that order. The same timestamp string goes to addCommonParams, so the signed value and the
     * sent value match.
     */
    private List buildSignedParams(List pictures, JSONArray list) {
        String token = client.getPassword();
        String userId = client.getUserName();
        String timestamp = Long.toString(System.currentTimeMillis());
        long fileSizeSum = 0L;
        Iterator iterator = pictures.iterator();
        while (iterator.hasNext()) {
            CloudMediaItem mediaItem = (CloudMediaItem) iterator.next();
            fileSizeSum += mediaItem.getSize();
        }
        String picturesStr = list.toString();
        StringBuilder builder = new StringBuilder();
        builder.append(picturesStr).append(userId).append(token).append(CloudConstants.signKey).append(timestamp);
        long checksum = HashUtils.checksum(builder.toString().getBytes());
        CloudRequest request = CloudRequest.create();
        request.addParam("list", picturesStr);
        request = ErrorCodes.addCommonParams(client, request, checksum, timestamp);
        List nvps = request.getParams();
        return nvps;
    }

    /**
     * Produces one JSON object per item. An item whose fields throw is logged, reported with
     * -2200010 and left out, so the array can be shorter than the list. Because list.put runs
     * last, a half-filled object is never added.
     */
    private JSONArray toJsonArray(List pictures) {
        JSONArray list = new JSONArray();
        Iterator iterator = pictures.iterator();
        while (iterator.hasNext()) {
            CloudMediaItem mediaItem = (CloudMediaItem) iterator.next();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", mediaItem.getTag());
                jsonObject.put("md5", mediaItem.getHash());
                jsonObject.put("package_name", mediaItem.getThumbName());
                jsonObject.put("device", TextUtils.isEmpty(mediaItem.getDevice()) ? "" : mediaItem.getDevice());
                jsonObject.put("file_path", mediaItem.getParentPath());
                // The server name (read back into name by the item query, used by restore), falling
                // back to the display name when it is empty.
                jsonObject.put("file_name", TextUtils.isEmpty(mediaItem.getName2()) ? mediaItem.getDisplayName() : mediaItem.getName2());
                jsonObject.put("size", mediaItem.getSize());
                // Formatted as "yyyy-MM-dd HH:mm:ss" in the device's default time zone, with US
                // digits.
                jsonObject.put("take_time", dateFormat.format(mediaItem.getCreatedAt()));
                jsonObject.put("md5_slice", mediaItem.getServerPath());
                jsonObject.put("orientation", mediaItem.getRetryCount());
                list.put(jsonObject);
            } catch (Exception e) {
                String errMsg = KLog.describeThrowable(e);
                KLog.error(LogModule.backup, "图片item转成json异常msg:" + errMsg);
                new CloudEngineErrorReport().setOpType(1).setCategory(12).setErrCode(-2200010).setErrInfo("applyBackup() : " + errMsg).report();
            }
        }
        return list;
    }

    /**
     * A non-zero "error" is mapped through ErrorCodes.toScanErrorCode and leaves the items
     * untouched. On 0, each item's tag is looked up. If the tag is a key of "upload", the item
     * gets media type 0 and that entry's "url" as cloud path. Otherwise, if the tag is in "suc",
     * it gets type 1; otherwise it is unchanged. Example: with tags a, b and c, upload
     * {"a":{"url":u}} and suc ["b"], a becomes type 0 with path u, b becomes type 1 and c stays as
     * it was.
     */
    int parseUploadResponse(String response, List pictures) throws JSONException {
        KLog.debug(LogModule.backup, response);
        JSONObject jsonObject = new JSONObject(response);
        int errorCode = jsonObject.getInt("error");
        if (errorCode != 0) {
            errorCode = ErrorCodes.toScanErrorCode(errorCode);
        } else {
            JSONObject uploadItems = jsonObject.optJSONObject("upload");
            JSONArray sucItems = jsonObject.optJSONArray("suc");
            for (int i = 0; i < pictures.size(); i++) {
                CloudMediaItem mediaItem = (CloudMediaItem) pictures.get(i);
                String key = mediaItem.getTag();
                if (uploadItems != null && uploadItems.has(key)) {
                    mediaItem.setMediaType(0);
                    // An entry under "upload" without a "url" string throws JSONException here,
                    // after earlier items have already been updated.
                    JSONObject item = uploadItems.getJSONObject(key);
                    mediaItem.setCloudPath(item.getString("url"));
                } else if (sucItems != null) {
                    // A linear scan of "suc" for every item not in "upload", so the cost grows
                    // with items times suc entries.
                    for (int index = 0; index < sucItems.length(); ++index) {
                        if (mediaItem.getTag().equals(sucItems.getString(index))) {
                            mediaItem.setMediaType(1);
                            break;
                        }
                    }
                }
            }
        }
        return errorCode;
    }

    /**
     * Runs one album transfer and returns its execute result. The proxy holds this same
     * HttpTransfer so it can cancel it once the uploader is paused.
     */
    public int uploadRequest(AlbumQuery request, TransferCallback listener) {
        HttpTransfer httpTransfer = new HttpTransfer(client);
        return httpTransfer.execute(request, new UploadListenerProxy(this, listener, httpTransfer));
    }
}
