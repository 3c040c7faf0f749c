package com.cmcm.cloud.verify;

import android.content.Context;

import com.cmcm.cloud.account.protocol.api.login.LoginClient;

import org.json.JSONObject;

/**
 * Asks the account server for a space award of one kind (flags) for the signed-in account. The
 * result code is the server's: 0 awarded, 8 awarded before; a failed post gives its own code.
 */
public class CloudClient {

    public CloudClient(Context context) {
    }

    public CloudResult requestVerifyCode(String accountName, String token, int flags) {
        JSONObject[] answer = new JSONObject[1];
        int code = LoginClient.call("award", LoginClient.params("user", accountName, "token", token,
                "type", String.valueOf(flags)), answer, 0);
        if (answer[0] == null) {
            return new CloudResult(code, null);
        }
        return new CloudResult(answer[0].optInt("error"), answer[0].toString());
    }
}
