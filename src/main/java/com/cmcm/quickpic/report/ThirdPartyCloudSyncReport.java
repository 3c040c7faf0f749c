package com.cmcm.quickpic.report;

import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cloud.CloudProvider;
import com.jalmebex.cloud.drive.InsufficientCloudSpaceException;
import com.jalmebex.task.error.CanceledException;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.quickpic.prefs.ReportPrefs;

import java.io.FileNotFoundException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public class ThirdPartyCloudSyncReport extends BaseReport {
  public static final String NAME = "cmqp_third_party_cloud_sync";
  public static final String KEY_CLOUD_ID = "cloud_id";
  public static final String KEY_OPERATE = "operate";
  public static final String KEY_RESULT = "result";
  public static final String KEY_CODE = "code";
  public static final String KEY_ERROR_INFO = "error_info";

  public static final byte RESULT_START_TO_SYNC = 0x01;
  public static final byte RESULT_FINISH_TO_SYNC = 0x02;
  public static final byte RESULT_SYNC_SUCCEED = 0x03;

  public static final short ERROR_OTHER = (short) 1000;
  public static final short ERROR_FILENOTFOUNDEXCEPTION = (short) 1001;
  public static final short ERROR_FREESPACELARGERCLOUDSPACE = (short) 1002;
  public static final short ERROR_UNKNOWNHOSTEXCEPTION = (short) 1003;
  public static final short ERROR_SOCKETTIMEOUTEXCEPTION = (short) 1004;
  public static final short ERROR_SSLHANDSHAKEEXCEPTION = (short) 1005;
  public static final short ERROR_NOTONLINE = (short) 1010;
  public static final short ERROR_CLOUD_PROTOCOLEXCEPTION = (short) 1011;

  private ThirdPartyCloudSyncReport() {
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

  public static void report(byte cloudId, byte operate, byte result, short code,
      String errorInfo) {
    ThirdPartyCloudSyncReport report = new ThirdPartyCloudSyncReport();
    // This is the same cleanup as the auth report: newlines stripped, then cut to 128 characters.
    errorInfo = StringUtils.truncate(StringUtils.stripNewlines(errorInfo), 128);
    report.set(KEY_CLOUD_ID, cloudId);
    report.set(KEY_OPERATE, operate);
    report.set(KEY_RESULT, result);
    report.set(KEY_CODE, code);
    report.set(KEY_ERROR_INFO, errorInfo);
    report.send();
  }

  public static void reportSuccessOncePerDay(CloudProvider which,
      byte operate) {
    byte cloudId = (byte) which.ordinal();
    ReportPrefs prefs = ReportPrefs.getInstance();
    // The key is the two numbers written one after another in decimal; cloud id 2 with operate 3
    // gives "23".
    String key = "" + cloudId + operate;
    // This method reads and writes its timestamp through the sync-cancel accessors of ReportPrefs.
    long lastTime = prefs.getLastTimeReportSyncCancel(key);
    long now = System.currentTimeMillis();
    // one day in milliseconds
    if (now - lastTime >= 86400000L) {
      ThirdPartyCloudSyncReport
          .report(cloudId, operate, RESULT_SYNC_SUCCEED,
              (short) 0, "");
      // The time is saved only after a send, so skipped calls do not push the window forward.
      prefs.setLastTimeReportSyncCancel(key, now);
    }
  }

  public static void reportStartOncePerDay(CloudProvider which, byte operate) {
    byte cloudId = (byte) which.ordinal();
    ReportPrefs prefs = ReportPrefs.getInstance();
    String key = "" + cloudId + operate;
    // The start timestamp goes through the sync-success accessors of ReportPrefs.
    long lastTime = prefs.getLastTimeReportSyncSuccess(key);
    long now = System.currentTimeMillis();
    if (now - lastTime >= 86400000L) {
      ThirdPartyCloudSyncReport
          .report(cloudId, operate, RESULT_START_TO_SYNC, (short) 0,
              "");
      prefs.setLastTimeReportSyncSuccess(key, now);
    }
  }

  public static void reportFailureOncePerDay(CloudProvider which, byte operate,
      short code, String errorInfo) {
    byte cloudId = (byte) which.ordinal();
    ReportPrefs prefs = ReportPrefs.getInstance();
    String key = "" + cloudId + operate;
    // The failure timestamp goes through the sync-fail accessors.
    long lastTime = prefs.getLastTimeReportSyncFail(key);
    long now = System.currentTimeMillis();
    if (now - lastTime >= 86400000L) {
      ThirdPartyCloudSyncReport
          .report(cloudId, operate, RESULT_FINISH_TO_SYNC, code,
              errorInfo);
      prefs.setLastTimeReportSyncFail(key, now);
    }
  }

  public static void reportError(CloudProvider which, byte operate, Throwable t) {
    // A canceled sync becomes a success row with result 3, subject to the once-per-day check,
    // rather than a failure.
    if (t instanceof CanceledException) {
      reportSuccessOncePerDay(which, operate);
    } else {
      short code = errorCode(t);
      String errorInfo;
      // Null or empty throwable text is sent as an empty string.
      if (t == null || TextUtils.isEmpty(t.toString())) {
        errorInfo = "";
      } else {
        errorInfo = t.toString();
      }
      reportFailureOncePerDay(which, operate, code, errorInfo);
    }
  }

  private static short errorCode(Throwable t) {
    // As in the auth report, being offline returns 1010 before any type check. This mapping has no
    // GoogleAuthIOException case, so that type reaches ERROR_OTHER unless an earlier check matches
    // it.
    if (!NetworkUtils.isConnected(QuickApp.getInstance())) {
      return ERROR_NOTONLINE;
    } else if (t instanceof UnknownHostException) {
      return ERROR_UNKNOWNHOSTEXCEPTION;
    } else if (t instanceof FileNotFoundException) {
      return ERROR_FILENOTFOUNDEXCEPTION;
    } else if (t instanceof SocketTimeoutException) {
      return ERROR_SOCKETTIMEOUTEXCEPTION;
    } else if (t instanceof SSLHandshakeException) {
      return ERROR_SSLHANDSHAKEEXCEPTION;
    } else if (t instanceof InsufficientCloudSpaceException) {
      return ERROR_FREESPACELARGERCLOUDSPACE;
    } else if (t instanceof ProtocolException) {
      return ERROR_CLOUD_PROTOCOLEXCEPTION;
    } else {
      return ERROR_OTHER;
    }
  }
}
