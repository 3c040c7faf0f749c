/*
 * Turns the body returned by the apply-backup request into a single result code. Non-empty text
 * goes to BackupUploader.parseUploadResponse, which also updates the shared item list in place.
 * The uploader then reads the code and the items back through the getters once the transfer has
 * returned.
 */
package com.cmcm.cloud.backup.upload;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;

import com.cmcm.cloud.common.util.HashUtils;
import com.cmcm.cloud.net.http.transfer.TransferEndCallback;
import com.cmcm.cloud.net.http.response.HttpResponse2;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.report.CloudEngineErrorReport;

class ApplyBackupCallback implements TransferEndCallback {
    final BackupUploader owner;

    private int resultCode;
    private List items;

    public ApplyBackupCallback(BackupUploader owner, List items) {
        this.owner = owner;
        // -1 stays the result if onTransferEnd is never called, so the caller can tell that no
        // response was handled.
        resultCode = -1;
        this.items = items;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List getItems() {
        return items;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onTransferEnd(int resultCode, HttpResponse2 response) {
        this.resultCode = resultCode;
        byte[] data = response.getData();
        // A missing or empty body and a blank decoded string both end as -200116, without calling
        // the parser.
        if (data == null || data.length <= 0) {
            this.resultCode = -200116;
        } else {
            String result = HashUtils.decodeString(data, "UTF-8");
            if (TextUtils.isEmpty(result)) {
                this.resultCode = -200116;
            } else {
                try {
                    this.resultCode = owner.parseUploadResponse(result, items);
                } catch (JSONException e) {
                    // A JSONException, such as a body that is not JSON or has no "error" field,
                    // becomes -200115. It is sent as an error report before being logged.
                    this.resultCode = -200115;

                    new CloudEngineErrorReport().setOpType(1).setCategory(12).setErrCode(this.resultCode).setErrInfo("formatApplyBackupResult() : " + e.getMessage()).report();
                    KLog.error(LogModule.network, String.format("onTransferEnd %s", KLog.describeThrowable(e)));
                }
            }
        }
    }
}
