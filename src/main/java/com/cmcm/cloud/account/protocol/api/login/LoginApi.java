/*
 * Contract for the account server calls, which take output holders as arguments. Logins and
 * registration write into the passed AccountInfo, and querySpace appends to the passed list. The
 * int return carries the outcome, so callers must check it before reading those outputs.
 */
package com.cmcm.cloud.account.protocol.api.login;

import com.cmcm.cloud.recover.protocol.AccountInfo;
import com.sdk.account.api.model.entity.SdkAccountInfo;

import java.util.List;

/**
 * The account server. Each call returns 0 on success or an error code; the logins and the
 * registration fill the given account from the answer.
 */
public interface LoginApi {

    int register(AccountInfo info, String name, String password, String invcode);

    int loginWithPassword(AccountInfo info, String name, String password);

    int loginWithCode(AccountInfo info, String name, String code);

    int loginWithCodeAndExtra(AccountInfo info, String name, String code, String extra);

    /**
     * Signs in with an account from the SDK; its login type, name and token are sent instead of a
     * password.
     */
    int quickLogin(SdkAccountInfo account, AccountInfo info);

    /**
     * Ends the session of the token (logout).
     */
    int verifyToken(String name, String token);

    /**
     * Adds the quota and the size left, in that order.
     */
    int querySpace(List<Long> space, String name, String token);

    /**
     * Asks the server to send the password reset mail of an existing account.
     */
    int checkUserName(String name);
}
