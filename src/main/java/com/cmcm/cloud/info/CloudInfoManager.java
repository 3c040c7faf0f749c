/*
 * Talks to the invite/share service. Each public method names an endpoint path and hands it, with
 * an optional code, to post. post builds the form from the device uuid and the account, sends it
 * and returns the parsed JSON object, or null on any failure. Each caller turns that null into its
 * own -1 form: a CloudShareInfo, a CloudResult, a CloudInviteInfo or a plain int. The one instance
 * is created lazily under the class lock.
 */
package com.cmcm.cloud.info;

import android.content.Context;
import android.net.Uri;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.utils.DeviceInfo;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.verify.CloudResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of the remote invite/share service. Every call is a blocking form POST signed with the
 * logged-in account and its token; a call that gets no JSON answer yields the result code -1.
 */
public class CloudInfoManager implements CloudInfoQuery {
    private static final String BASE_URL = "https://backup.example/v1/share";

    private static CloudInfoManager instance;

    public static synchronized CloudInfoManager getInstance() {
        if (instance == null) {
            instance = new CloudInfoManager();
        }
        return instance;
    }

    /** The user's invite status. */
    public CloudShareInfo fetchShareInfo() {
        JSONObject json = post("/info", null);
        // The answer is turned back into text so that CloudShareInfo.parse reads it; parse returns
        // null for an answer it can't read, which also falls back to -1.
        CloudShareInfo info = json == null ? null : CloudShareInfo.parse(json.toString());
        return info != null ? info : new CloudShareInfo(-1);
    }

    /** The user's own invite code as the data. */
    public CloudResult fetchInviteCode() {
        JSONObject json = post("/invcode", null);
        if (json == null) {
            return new CloudResult(-1, null);
        }
        // A missing "ret" gives -1 and a missing "invcode" gives null data, so an answer without a
        // code still carries its result code.
        return new CloudResult(json.optInt("ret", -1), json.optString("invcode", null));
    }

    @Override
    public CloudInviteInfo queryInvite(String code) {
        JSONObject json = post("/use", code);
        return json == null ? new CloudInviteInfo(-1) : new CloudInviteInfo(json);
    }

    @Override
    public int queryInviteStatus(String code) {
        JSONObject json = post("/check", code);
        return json == null ? -1 : json.optInt("ret", -1);
    }

    /**
     * Every form carries "uuid". "user" and "token" are added only while an account is logged in,
     * and "code" only when code is non-null. Any network error, a status other than 200, or a body
     * that is not a JSON object makes the call return null instead of throwing.
     */
    private JSONObject post(String path, String code) {
        Context context = AppContext.getContext();
        AccountPrefs account = AccountPrefs.getInstance(context);
        Uri.Builder form = new Uri.Builder().appendQueryParameter("uuid", DeviceInfo.getUuid(context));
        if (account.isLoggedIn()) {
            form.appendQueryParameter("user", account.getAccountName())
                    .appendQueryParameter("token", account.getToken());
        }
        if (code != null) {
            form.appendQueryParameter("code", code);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            // The builder has no scheme or path, so its encoded query is the whole form body, with
            // names and values percent-encoded and joined with '&'.
            out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
            out.close();
            // Only 200 counts as an answer; any other status is logged with the path and yields
            // null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                KLog.error(LogModule.alone, "share service " + path + " http " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            // A body that doesn't parse as a JSON object throws JSONException, which the catch
            // below turns into null.
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            KLog.error(LogModule.alone, "share service " + path + ": " + e);
            return null;
        } finally {
            // conn stays null if opening the URL threw, so the disconnect is guarded.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
