package com.cmcm.quickpic.report;

import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cloud.CloudProvider;
import com.jalmebex.cloud.drive.InsufficientCloudSpaceException;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.common.report.BaseReport;

import java.io.FileNotFoundException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public class ThirdPartyCloudAuthReport extends BaseReport {
    public static final String NAME = "cmqp_third_party_cloud_auth";
    public static final String KEY_CLOUD_ID = "cloud_id";
    public static final String KEY_OPERATE = "operate";
    public static final String KEY_RESULT = "result";
    public static final String KEY_CODE = "code";
    public static final String KEY_ERROR_INFO = "error_info";

    /**
     * Values for the result column: start, finish (also used for failures) and success.
     */
    public static final byte RESULT_START_TO_LOGIN = 0x01;
    public static final byte RESULT_FINISH_TO_LOGIN = 0x02;
    public static final byte RESULT_LOGIN_SUCCEED = 0x03;

    /**
     * Codes 1000 to 1006 stand for exception types, 1010 means offline and 1011 a protocol
     * exception. Start and success rows send code 0.
     */
    public static final short ERROR_OTHER = (short) 1000;
    public static final short ERROR_FILENOTFOUNDEXCEPTION = (short) 1001;
    public static final short ERROR_FREESPACELARGERCLOUDSPACE = (short) 1002;
    public static final short ERROR_UNKNOWNHOSTEXCEPTION = (short) 1003;
    public static final short ERROR_SOCKETTIMEOUTEXCEPTION = (short) 1004;
    public static final short ERROR_SSLHANDSHAKEEXCEPTION = (short) 1005;
    public static final short ERROR_THROWDRIVEIOEXCEPTION = (short) 1006;
    public static final short ERROR_NOTONLINE = (short) 1010;
    public static final short ERROR_CLOUD_PROTOCOLEXCEPTION = (short) 1011;

    private ThirdPartyCloudAuthReport() {
        setTableName(NAME);
    }

    @Override
    protected void onReport() {

    }

    @Override
    public void reset() {
        super.reset();
        set(KEY_CLOUD_ID, 0);
        set(KEY_OPERATE, 0);
        set(KEY_RESULT, 0);
        set(KEY_CODE, 0);
        set(KEY_ERROR_INFO, "");
    }

    public static void report(byte cloudId, byte operate, byte result, short code, String errorInfo) {
        ThirdPartyCloudAuthReport report = new ThirdPartyCloudAuthReport();
        // Newlines are removed before cutting, so the 128-character limit counts only the
        // remaining characters. Null or empty text becomes an empty string.
        errorInfo = StringUtils.truncate(StringUtils.stripNewlines(errorInfo), 128);
        report.set(KEY_CLOUD_ID, cloudId);
        report.set(KEY_OPERATE, operate);
        report.set(KEY_RESULT, result);
        report.set(KEY_CODE, code);
        report.set(KEY_ERROR_INFO, errorInfo);
        report.send();
    }

    public static void reportError(CloudProvider which, byte operate, Throwable t) {
        short code = errorCode(t);
        String errorInfo;
        // A null throwable gives empty text. When the device is online, errorCode returns
        // ERROR_OTHER for it, because no instanceof test matches null.
        if(t == null || TextUtils.isEmpty(t.toString())) {
            errorInfo = "";
        } else {
            errorInfo = t.toString();
        }
        // The ordinal depends on the declaration order of CloudProvider, so reordering its
        // constants changes the ids sent.
        ThirdPartyCloudAuthReport.report((byte)which.ordinal(), operate, RESULT_FINISH_TO_LOGIN, code, errorInfo);
    }

    private static short errorCode(Throwable t) {
        // Being offline takes priority over any exception type; for example, a
        // SocketTimeoutException raised while offline is reported as 1010.
        if(!NetworkUtils.isConnected(QuickApp.getInstance())) {
            return ERROR_NOTONLINE;
        }
        else if (t instanceof UnknownHostException) {
            return ERROR_UNKNOWNHOSTEXCEPTION;
        } else if (t instanceof FileNotFoundException) {
            return ERROR_FILENOTFOUNDEXCEPTION;
        } else if (t instanceof SocketTimeoutException) {
            return ERROR_SOCKETTIMEOUTEXCEPTION;
        } else if (t instanceof SSLHandshakeException) {
            return ERROR_SSLHANDSHAKEEXCEPTION;
        } else if (t instanceof InsufficientCloudSpaceException) {
            return ERROR_FREESPACELARGERCLOUDSPACE;
        } else if (t instanceof com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException) {
            return ERROR_THROWDRIVEIOEXCEPTION;
        } else if (t instanceof ProtocolException) {
            return ERROR_CLOUD_PROTOCOLEXCEPTION;
        } else {
            return ERROR_OTHER;
        }
    }

    public static void reportSuccess(CloudProvider which, byte operate) {
        ThirdPartyCloudAuthReport.report((byte)which.ordinal(), operate, RESULT_LOGIN_SUCCEED, (short)0, "");
    }

    public static void reportStart(CloudProvider which, byte operate) {
        ThirdPartyCloudAuthReport.report((byte)which.ordinal(), operate, RESULT_START_TO_LOGIN, (short)0, "");
    }

    /**
     * Unlike reportError, the caller supplies the code and error text directly.
     */
    public static void reportFailure(CloudProvider which, byte operate, short code, String errorInfo) {
        ThirdPartyCloudAuthReport.report((byte)which.ordinal(), operate, RESULT_FINISH_TO_LOGIN, code, errorInfo);
    }
}
