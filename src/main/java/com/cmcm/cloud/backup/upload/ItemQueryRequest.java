/*
 * Builds signed query and delete requests for one account's cloud media items and parses query
 * responses into CloudMediaItem objects. queryItems and deleteItems each build a parameter list
 * and run it through HttpTransfer with a callback. Each then reads the callback's results right
 * after execute returns, forwards them to an optional listener and returns the result code.
 * parseResponse and its streaming JsonReader helpers turn a response body into an ItemListResult.
 * reportError files error reports for bad keys and for the delete callback.
 */
package com.cmcm.cloud.backup.upload;

import android.text.TextUtils;

import android.util.JsonReader;
import android.util.JsonToken;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.common.util.HashUtils;
import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.constant.CloudConstants;
import com.cmcm.cloud.picture.ThumbnailUtils;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.net.http.CloudRequest;
import com.cmcm.cloud.net.http.RequestType;
import com.cmcm.cloud.net.http.account.CloudAccount;
import com.cmcm.cloud.net.http.transfer.HttpTransfer;
import com.cmcm.cloud.photo.DeleteCallback;
import com.cmcm.cloud.photo.QueryCallback;
import com.cmcm.cloud.report.CloudEngineErrorReport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public final class ItemQueryRequest {

    private CloudAccount account;

    public ItemQueryRequest(CloudAccount acc) {
        account = acc;
    }

    private ItemQueryRequest() {
    }

    /**
     * The listener gets the page read from ScanResultCallback; the same result code is returned
     * whether or not a listener is given.
     */
    public int queryItems(int limit, String time, boolean isRevised, QueryCallback listener) {
        final List list = buildQueryList(limit, time, isRevised);
        final HttpTransfer transfer = new HttpTransfer(account);
        ScanResultCallback callback = new ScanResultCallback(this);

        transfer.execute(RequestType.QUERY_ITEMS, list, 0, callback);
        if (listener != null) {
            listener.onPageResult(callback.getResultCode(), callback.getServerPath(),
                    callback.getServerId(), callback.isComplete(), callback.getItems());
        }
        return callback.getResultCode();
    }

    private List buildQueryList(int limit, String time, boolean isRevised) {
        String token = account.getPassword();
        String user = account.getUserName();

        // This one timestamp string goes into both the checksum and, through addCommonParams, the
        // "tstamp" parameter, so the two always match.
        String tstamp = Long.toString(System.currentTimeMillis());

        if (time == null) {
            time = "";
        }

        long vc = 0;
        CloudRequest postRequest = CloudRequest.create();
        postRequest.addParam("ct", time);
        postRequest.addParam("rev", String.valueOf(isRevised ? 1 : 0));

        // The signed prefix is the time (if any), then the 0/1 revised flag, then the limit (if
        // positive). For example, time "abc", revised true and limit 50 give "abc150", while a
        // null time with limit 0 gives just "0".
        String vc_data = "";
        if (!TextUtils.isEmpty(time)) {
            vc_data += time;
        }
        vc_data += isRevised ? 1 : 0;

        if (limit > 0) {
            vc_data += limit;
        }
        String sign_data = vc_data + user + token + CloudConstants.signKey + tstamp;
        vc = HashUtils.checksum(sign_data.getBytes());
        // The limit is sent only when positive, matching its presence in the signed prefix.
        if (limit > 0) {
            postRequest.addParam("limit", String.valueOf(limit));
        }
        ErrorCodes.addCommonParams(account, postRequest, vc, tstamp);
        return postRequest.getParams();
    }

    public int deleteItems(List<String> keys, DeleteCallback listener) {
        JSONArray keysArray = new JSONArray();
        // Empty keys are reported and skipped rather than sent. If every key is skipped, the
        // method returns -100100 without making any request or calling the listener.
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                reportError(3, -2200010, "ServerUniqueKey is null");
                continue;
            }
            try {
                keysArray.put(key);
            } catch (Exception e) {
                String throwMsg = KLog.describeThrowable(e);
                KLog.error(LogModule.delete, throwMsg);
                reportError(3, -2200010, throwMsg);
            }
        }

        if (keysArray.length() <= 0) {
            return -100100;
        }
        final List list = buildDeleteList(keysArray);
        final HttpTransfer transfer = new HttpTransfer(account);
        DeleteResultCallback callback = new DeleteResultCallback(this);

        transfer.execute(RequestType.DELETE_ITEMS, list, 0, callback);
        if (listener != null) {
            listener.onIdsReceived(callback.getResultCode(), callback.getFailedKeys());
        }
        return callback.getResultCode();
    }

    private List buildDeleteList(JSONArray keysArray) {
        String token = account.getPassword();
        String user = account.getUserName();

        String timeStamp = Long.toString(System.currentTimeMillis());
        // This exact JSON text is both signed and sent as "list", so the server can recompute the
        // same checksum.
        String jsonKey = keysArray.toString();
        String sign_data = jsonKey + user + token + CloudConstants.signKey + timeStamp;
        long vc = HashUtils.checksum(sign_data.getBytes());

        CloudRequest postRequest = CloudRequest.create();
        postRequest.addParam("list", jsonKey);

        ErrorCodes.addCommonParams(account, postRequest, vc, timeStamp);
        return postRequest.getParams();
    }

    /**
     * Returns null when CollectionUtils reports the data as empty. Otherwise it returns a non-null
     * result, even when parsing fails.
     */
    ItemListResult parseResponse(byte[] data) {
        if (CollectionUtils.isEmpty(data)) {
            return null;
        }

        return parseJsonStream(new ByteArrayInputStream(data));
    }

    /**
     * Reads the top-level object field by field, skipping null values and unknown names. Any
     * exception stops reading and sets errorCode to -200115, but fields already read are kept, so
     * the caller can receive a partial result.
     */
    private ItemListResult parseJsonStream(InputStream inputStream) {
        ItemListResult result = new ItemListResult(this);
        List<CloudMediaItem> items = new ArrayList<>();


        InputStreamReader inputReader = null;
        JsonReader reader = null;
        try {
            inputReader = new InputStreamReader(inputStream, "UTF-8");
            reader = new JsonReader(inputReader);
            reader.beginObject();

            String tagName;
            while (reader.hasNext()) {
                tagName = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                if ("minct".equals(tagName)) { // 获取开始时间
                    result.minCt = reader.nextString();
                } else if ("maxct".equals(tagName)) { // 获取结束时间
                    result.maxCt = reader.nextString();
                } else if ("error".equals(tagName)) { // 获取错误码
                    int code = reader.nextInt();
                    if (code != 0) {
                        code = ErrorCodes.toDownloadErrorCode(code);
                    }
                    result.errorCode = code;

                } else if ("data".equals(tagName)) { // 获取数据项列表
                    readItemArray(reader, items);
                    // result.items stays unset unless a non-null "data" array was present and
                    // fully read.
                    result.items = items;

                } else if ("end".equals(tagName)) { // 结束标志
                    result.end = reader.nextBoolean();

                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (Exception e) {
            result.errorCode = -200115;
            KLog.error(LogModule.scan, KLog.describeThrowable(e));

        } finally {
            // Runs on success and on failure, so both readers are closed whatever happened above.
            IoUtils.close(inputReader);
            IoUtils.close(reader);
        }
        return result;
    }

    /**
     * Each item is parsed inside its own try block. A failure is logged and skipValue is called,
     * so one bad entry does not discard the items read before or after it.
     */
    private void readItemArray(JsonReader reader, List<CloudMediaItem> items) throws IOException {
        reader.beginArray();

        while (reader.hasNext()) {
            try {
                CloudMediaItem item = readItem(reader);
                items.add(item);

            } catch (Exception e) {
                reader.skipValue();
                KLog.error(LogModule.scan, KLog.describeThrowable(e));
            }
        }

        reader.endArray();
    }

    /**
     * Every parsed item is marked pinned. Each known field goes to the setter named in the code,
     * for example "key" to setTag and "md5_slice" to setServerPath. A failure in orientation,
     * deleted or size is logged and leaves that value unset; a failure in any other field
     * propagates to readItemArray.
     */
    private CloudMediaItem readItem(JsonReader reader) throws IOException {
        CloudMediaItem item = new CloudMediaItem();
        item.setPinned(true);

        String tagName;
        reader.beginObject();
        while (reader.hasNext()) {
            tagName = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }

            if ("orientation".equals(tagName)) { // 旋转角度

                try {
                    item.setRetryCount(reader.nextInt());
                } catch (Exception e) {
                    KLog.error(LogModule.scan, KLog.describeThrowable(e));
                }

            } else if ("package_name".equals(tagName)) { // 包名字段
               item.setThumbName(reader.nextString());
            } else if ("deleted".equals(tagName)) { // 删除表记
                try {
                    item.setDirtyState(reader.nextInt());
                } catch (Exception e) {
                    KLog.error(LogModule.scan, KLog.describeThrowable(e));
                }
            } else if ("file_name".equals(tagName)) { // 文件名
                item.setName(reader.nextString());

            } else if ("key".equals(tagName)) { // 服务端唯一id
                item.setTag(reader.nextString());

            } else if ("device".equals(tagName)) { // 设备id
                item.setDevice(reader.nextString());
            } else if ("md5".equals(tagName)) { // 文件md5值
                String hash = reader.nextString();
                item.setHash(hash);
                // The md5 value also yields two derived names through the ThumbnailUtils suffix
                // helpers.
                item.setFileName(ThumbnailUtils.appendSuffixOne(hash));
                item.setSourceName(ThumbnailUtils.appendSuffixTwo(hash));

            } else if ("file_path".equals(tagName)) { // 原路径
                item.setParentPath(reader.nextString());

            } else if ("take_time".equals(tagName)) { // 拍摄时间
                // A take_time that fails to parse gives 0 instead of an exception.
                item.setCreatedAt(parseDate(reader.nextString()));

            } else if ("size".equals(tagName)) { // 文件大小
                try {
                    item.setSize(reader.nextLong());
                } catch (Exception e) {
                    KLog.error(LogModule.scan, "size " + e.getMessage());
                }
            } else if ("md5_slice".equals(tagName)) {
                item.setServerPath(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return item;
    }

    /**
     * Expects text such as "yyyy-MM-dd HH:mm:ss" in Locale.US. SimpleDateFormat is not
     * thread-safe, and this one instance is shared by all parsing on this object.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private long parseDate(String strData) {
        Date date = null;
        try {
            date = dateFormat.parse(strData);
        } catch (ParseException e) {
            KLog.error(LogModule.scan, KLog.describeThrowable(e));
        }
        return date == null ? 0 : date.getTime();
    }

    /**
     * The category is fixed at 12; the delete path passes opType 3.
     */
    void reportError(int opType, int errorCode, String errorInfo) {
        new CloudEngineErrorReport()
                .setOpType(opType)
                .setCategory(12)
                .setErrCode(errorCode)
                .setErrInfo(errorInfo).report();
    }
}
