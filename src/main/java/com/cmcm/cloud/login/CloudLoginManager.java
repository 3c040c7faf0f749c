/*
 * Registers and logs users in through a LoginApi from LoginApiFactory, and keeps account state in
 * the AccountPrefs instance for the context. Each API call returns an int status code that is
 * passed back unchanged, and failures are logged with that code. refreshAccount copies the current
 * account into the "pre" slots and then clears it; hasQuota reads those slots. syncCloudSpace
 * fetches remaining and total space for the stored name and token, writes them back to
 * AccountPrefs and PictureStatusUpdater, and records in syncing whether the quota is now current.
 */
package com.cmcm.cloud.login;

import android.content.Context;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.account.protocol.response.status.CloudStatus;
import com.cmcm.cloud.account.protocol.api.login.LoginApi;
import com.cmcm.cloud.account.protocol.api.login.LoginApiFactory;
import com.cmcm.cloud.recover.protocol.AccountInfo;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.PictureStatusUpdater;
import com.sdk.account.api.model.entity.SdkAccountInfo;

import java.util.ArrayList;
import java.util.List;

public class CloudLoginManager {
    private CloudStatus status = CloudStatus.enum_status_unknown;
    /**
     * Set by syncCloudSpace: true when the stored quota was already fresh or a refresh returned 0,
     * false otherwise.
     */
    private boolean syncing = false;
    private boolean ready = false;

    private Context context = null;
    private LoginApi loginService = null;
    private AccountPrefs userInfo = null;

    public CloudLoginManager(Context context, LoginCallback loginCallback) {
        this.context = context;
        this.loginService = LoginApiFactory.create(context);
        this.userInfo = AccountPrefs.getInstance(context);
    }

    public CloudStatus getStatus() {
        return status;
    }

    /**
     * Returns the API code as is; any nonzero code is logged together with the phone number.
     */
    public int register(AccountInfo backupInfo, String phone, String authCode, String nickname) {
        int retCode = loginService.register(backupInfo, phone, authCode, nickname);
        if (retCode != 0) {
            KLog.error(LogModule.login, "注册失败code:" + retCode + " userName:" + phone);
        }
        return retCode;
    }

    /**
     * loginType picks the API call: 6 uses the password, 1 sends email as the code argument, and 2
     * also sends emailToken. Any other type makes no call and returns -1, which is logged as a
     * failure.
     */
    public int login(AccountInfo userInfo, String phoneNumber, String password, String email, String emailToken, int loginType) {
        int retCode = -1;

        // If the chosen API call throws, the exception is logged and -1 is returned, because
        // retCode was never assigned.
        try {
            if (loginType == 6) {
                retCode = loginService.loginWithPassword(userInfo, phoneNumber, password);
            }
            if (loginType == 1) {
                retCode = loginService.loginWithCode(userInfo, phoneNumber, email);
            }
            if (loginType == 2) {
                retCode = loginService.loginWithCodeAndExtra(userInfo, phoneNumber, email, emailToken);
            }
            if (retCode != 0) {
                KLog.error(LogModule.login, "登录失败code:" + retCode + " userName:" + phoneNumber);
            }
        } catch (Exception e) {
            KLog.error(LogModule.login, KLog.describeThrowable(e));
        }
        return retCode;
    }

    /**
     * Returns -1 when the API call throws, otherwise the API code; nonzero codes are logged.
     */
    public int quickLogin(SdkAccountInfo googleAccount, AccountInfo userInfo) {
        int retCode = -1;

        try {
            retCode = loginService.quickLogin(googleAccount, userInfo);
            if (retCode != 0) {
                KLog.error(LogModule.login, "快速登录失败code:" + retCode);
            }
        } catch (Exception e) {
            KLog.error(LogModule.login, KLog.describeThrowable(e));
        }
        return retCode;
    }

    /**
     * Checks the token stored in AccountPrefs against its account name. Unlike login, exceptions
     * here are not caught.
     */
    public int verifyAccount() {
        int verifyCode = loginService.verifyToken(userInfo.getAccountName(), userInfo.getToken());
        return verifyCode;
    }

    /**
     * The order matters: the current name, type and email are copied into the "pre" fields before
     * the account keys are cleared. Clearing first would copy the cleared values.
     */
    public void refreshAccount() {
        persistAccount(userInfo);
        userInfo.clearAccountKeys();
    }

    private void persistAccount(AccountPrefs preAccount) {
        preAccount.setPreAccountName(preAccount.getAccountName());
        preAccount.setPreAccountType(preAccount.getAccountType());
        preAccount.setPreEmail(preAccount.getUserEmail());
    }

    /**
     * True only when account name, display name and token are all non-null.
     */
    public boolean hasCredentials() {
        if (userInfo.getAccountName() != null
                && userInfo.getDisplayName() != null
                && userInfo.getToken() != null) {
            return true;
        }
        return false;
    }

    /**
     * True when a previous account name exists and its type is nonzero, such as after
     * refreshAccount ran for an account with a nonzero type.
     */
    public boolean hasQuota() {
        if (userInfo.getPreAccountName() != null && userInfo.getPreAccountType() != 0) {
            return true;
        }
        return false;
    }

    public int getCode() {
        return 0;
    }

    /**
     * The server is queried only when force is set or AccountPrefs reports the quota as stale.
     * With no network it returns -3 and syncing becomes false. A fresh, unforced call returns 0
     * and sets syncing true without checking the network.
     */
    public int syncCloudSpace(boolean force) {
        int code = 0;

        if (force || !userInfo.isQuotaFresh()) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                List<Long> transferInfos = new ArrayList<Long>();
                AccountPrefs account = AccountPrefs.getInstance(context);
                String token = account.getToken();
                String accountName = account.getAccountName();
                LoginApi loginApi = LoginApiFactory.create(context);
                code = loginApi.querySpace(transferInfos, accountName, token);
                // A 0 code with fewer than two list entries stores nothing, yet syncing still ends
                // up true. Entry 0 is saved as the quota and passed as remainSpace; entry 1 is
                // saved as the space left and passed as totalSpace.
                if (code == 0 && transferInfos.size() >= 2) {
                    long remainSpace = transferInfos.get(0);
                    long totalSpace = transferInfos.get(1);
                    account.setSpaceQuota(remainSpace);
                    account.setSpaceLeftSize(totalSpace);
                    PictureStatusUpdater.updateUserData(context, remainSpace, totalSpace);
                    KLog.info(LogModule.login, "update cloud space info : left " + transferInfos.get(1) + " quota " + transferInfos.get(0));
                }
            } else {
                code = -3;
            }
            this.syncing = (code == 0);
        } else {
            this.syncing = true;
        }

        return code;
    }

    /**
     * Passes the API's code through unchanged.
     */
    public int checkUserName(String userName) {
        int code = loginService.checkUserName(userName);
        return code;
    }
}
