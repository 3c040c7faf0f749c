/*
 * Every public call builds form pairs with params(), posts them through post(), and reduces the
 * JSON answer to one int. Login answers go through login(), which also fills the AccountInfo; the
 * other calls go through call(), which reads "error". A non-zero result from the post itself is
 * passed through unchanged, ahead of any JSON handling. The class keeps no state, so one instance
 * can serve any number of calls.
 */
package com.cmcm.cloud.account.protocol.api.login;

import android.text.TextUtils;

import com.cmcm.cloud.common.util.HashUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.net.http.response.HttpResponse2;
import com.cmcm.cloud.recover.protocol.AccountInfo;
import com.cmcm.cloud.recover.protocol.JsonResponseParser;
import com.cmcm.cloud.recover.protocol.LoginResult;
import com.cmcm.cloud.recover.server.CloudServerConfig;
import com.sdk.account.api.model.entity.SdkAccountInfo;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * LoginApi over the account server: form posts to apiBaseUrl + "/user/...", answered with JSON
 * whose "error" is 0 on success. Server errors come back as -10000 - error (-12000 - error for a
 * registration, -15000 - error for the password reset); a failed post returns its own code.
 */
public class LoginClient implements LoginApi {
    /**
     * Built once when the class is loaded, so a later change to apiBaseUrl is not seen here.
     */
    private static final String USER_URL = CloudServerConfig.apiBaseUrl + "/user/";

    @Override
    public int register(AccountInfo info, String name, String password, String invcode) {
        List<NameValuePair> params = params("user", name, "pwd", password, "invcode", invcode);
        // No type pair is sent for a registration, yet the account is stored with type 6, the same
        // as a password login. A server error of 3 gives -12000 - 3 = -12003.
        return login("register", params, info, name, 6, -12000);
    }

    @Override
    public int loginWithPassword(AccountInfo info, String name, String password) {
        // The type pair and the stored account type agree: 6 for password, 1 for code, and 2 for
        // code with extra.
        return login("login", params("type", "6", "user", name, "pwd", password), info, name, 6, -10000);
    }

    @Override
    public int loginWithCode(AccountInfo info, String name, String code) {
        return login("login", params("type", "1", "user", name, "code", code), info, name, 1, -10000);
    }

    @Override
    public int loginWithCodeAndExtra(AccountInfo info, String name, String code, String extra) {
        List<NameValuePair> params = params("type", "2", "user", name, "code", code, "extra", extra);
        return login("login", params, info, name, 2, -10000);
    }

    @Override
    public int quickLogin(SdkAccountInfo account, AccountInfo info) {
        List<NameValuePair> params = params("type", String.valueOf(account.getLoginType()),
                "user", account.getAccountName(), "token", account.getToken());
        // The SDK login type is both sent and stored. An empty account name falls back to the
        // email in login().
        return login("quicklogin", params, info, account.getAccountName(), account.getLoginType(), -10000);
    }

    @Override
    public int verifyToken(String name, String token) {
        return call("logout", params("user", name, "token", token), null, -10000);
    }

    @Override
    public int querySpace(List<Long> space, String name, String token) {
        JSONObject[] answer = new JSONObject[1];
        // The answer holder is needed because the quota fields are in the same JSON as "error".
        int code = call("space", params("user", name, "token", token), answer, -10000);
        if (code == 0) {
            // optLong gives 0 for a missing field. On any failure the list is left unchanged.
            space.add(answer[0].optLong("quota"));
            space.add(answer[0].optLong("left_size"));
        }
        return code;
    }

    @Override
    public int checkUserName(String name) {
        return call("password/reset", params("user", name), null, -15000);
    }

    /**
     * Fills info from a login answer. A login without a name (the token logins) takes the
     * account's email as its name.
     */
    private int login(String path, List<NameValuePair> params, AccountInfo info, String name, int type, int base) {
        String[] content = new String[1];
        int code = post(path, params, content);
        // A post failure returns before parsing, so info is untouched.
        if (code != 0) {
            return code;
        }
        LoginResult result = (LoginResult) new JsonResponseParser().parseLoginResponse(content[0]);
        if (result.getCode() != 0) {
            // For example, server code 5 on a login gives -10000 - 5 = -10005, and info stays
            // untouched.
            return base - result.getCode();
        }
        result.fill(info);
        info.setAccountName(TextUtils.isEmpty(name) ? info.getUserEmail() : name);
        info.setAccountType(type);
        // The same type is stored twice, as the account type and as the account option.
        info.setAccountOption(type);
        return 0;
    }

    /**
     * Posts and reads "error"; answer[0] receives the whole answer when answer is not null.
     */
    public static int call(String path, List<NameValuePair> params, JSONObject[] answer, int base) {
        String[] content = new String[1];
        int code = post(path, params, content);
        if (code != 0) {
            return code;
        }
        try {
            JSONObject json = new JSONObject(content[0]);
            // A missing or non-numeric "error" throws here and ends as -1. Text that isn't JSON
            // also ends as -1, including the empty text post() gives for a body with no data.
            int error = json.getInt("error");
            if (answer != null) {
                // The answer is set even when error is non-zero, so callers must check the result
                // before trusting it.
                answer[0] = json;
            }
            return error == 0 ? 0 : base - error;
        } catch (JSONException e) {
            KLog.error(LogModule.login, KLog.describeThrowable(e));
            return -1;
        }
    }

    private static int post(String path, List<NameValuePair> params, String[] content) {
        HttpResponse2 response = new HttpResponse2(0);
        int code = CloudServerConfig.getInstance().post(USER_URL + path, params, response);
        if (code == 0) {
            byte[] data = response.getData();
            // content is written only on success, and a missing body becomes the empty string.
            content[0] = data == null ? "" : HashUtils.decodeBytes(data, "UTF-8");
        }
        return code;
    }

    /**
     * Name-value pairs from alternating names and values.
     */
    public static List<NameValuePair> params(String... pairs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The i + 1 < length test drops a trailing name without a value: params("a", "1", "b")
        // gives only a=1.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        return params;
    }
}
