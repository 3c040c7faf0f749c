/*
 * Turns the HTTP response of a delete request into a result code and a list of keys the server
 * could not delete. ItemQueryRequest.deleteItems passes it to HttpTransfer.execute, then reads
 * getResultCode and getFailedKeys to answer its DeleteCallback. The code starts as the network
 * code. A nonzero JSON "error" replaces it with a mapped scan error, and a parsed success sets it
 * to 0. A body that is not valid JSON sets it to -200115 and is also reported through the owner.
 */
package com.cmcm.cloud.backup.upload;

import com.cmcm.cloud.common.util.HashUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.net.http.response.HttpResponse2;
import com.cmcm.cloud.net.http.transfer.TransferEndCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteResultCallback implements TransferEndCallback {

    final ItemQueryRequest owner;

    private int resultCode;
    /**
     * Filled only from the "fails" array. It stays empty when the body is empty or the server
     * returns an error, and it keeps any keys already added if parsing fails partway.
     */
    private List<String> failedKeys;

    public DeleteResultCallback(ItemQueryRequest owner){
        this.owner = owner;
        failedKeys = new ArrayList<>();
    }

    public List<String> getFailedKeys() {
        return failedKeys;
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
        resultCode = networkCode;
        // An empty or missing body leaves resultCode equal to networkCode, so transport failures
        // pass through unchanged.
        if (data == null || data.length <= 0) {
            return;
        }

        String strData = HashUtils.decode(data, "UTF-8");
        try {
            JSONObject jsonObject = new JSONObject(strData);

            int statusCode = jsonObject.getInt("error");
            if (statusCode != 0) {
                KLog.error(LogModule.delete, "delete cloud items , server return code : " + statusCode);
                // For example, server code 8 becomes -300108 through ErrorCodes.toScanErrorCode.
                resultCode = ErrorCodes.toScanErrorCode(statusCode);
                return;
            }

            JSONArray jsonArray = jsonObject.optJSONArray("fails");
            int length;
            if (jsonArray != null && (length = jsonArray.length()) > 0) {
                for (int i = 0; i < length; i++) {
                    failedKeys.add(jsonArray.getString(i));
                }
            }
            // Zero is set even when "fails" lists keys, so callers must check getFailedKeys as
            // well as the code.
            resultCode = 0;
        } catch (JSONException e) {
            String throwMsg = KLog.describeThrowable(e);
            KLog.error(LogModule.delete, "解析json信息异常, 异常信息:" + throwMsg);
            resultCode = -200115;
            owner.reportError(3, resultCode, "delete cloud fail,msg:" + throwMsg);
        }
    }
}
