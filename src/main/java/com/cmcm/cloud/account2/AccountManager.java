/*
 * Runs the account flows. register, login, quickLogin and loginWithParam each get a code from
 * CloudLoginManager and, on 0, go through doLogin, which stores credentials and then calls
 * afterLogin. afterLogin saves the account info, detects an account switch, reads the requester's
 * code, sets the logged-in flag on 0 and notifies the sync listener and the callback. refreshState
 * reloads the flag from the credential store and, if auto-login is on, queues a LoginTask that
 * refreshes cloud space. logout and clearAccount undo the login state, and getStatus maps it to a
 * small code.
 */
package com.cmcm.cloud.account2;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.core.base.CloudEventHub;
import com.cmcm.cloud.core.sync.SyncListener;
import com.cmcm.cloud.engine.PictureStatusUpdater;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.login.CloudLoginManager;
import com.cmcm.cloud.login.LoginCallback;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.account.protocol.response.status.CloudStatus;
import com.cmcm.cloud.recover.protocol.AccountInfo;
import com.cmcm.cloud.util.ThreadPools;
import com.cmcm.cloud.versioninfo.VersionManager;
import com.sdk.account.api.model.entity.SdkAccountInfo;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 帐号维护代码
 * 包括注册 登录 查询帐号信息
 */
public class AccountManager extends AccountBase implements AccountService, LoginCallback {

    private CloudLoginManager requester = null;
    private AccountPrefs dataStore = null;
    private AccountCallback callback = null;
    /**
     * When false, refreshState only reloads the flag and never queues the background space
     * refresh.
     */
    private boolean autoLoginEnabled = true;
    /**
     * Cached pool used only for LoginTask; shutdownExecutor drains it.
     */
    private ThreadPoolExecutor executor = (ThreadPoolExecutor) ThreadPools
            .newCachedExecutor("user_thread");

    public AccountManager(Context context, AccountCallback callback, boolean autoLoginEnabled) {
        super();
        requester = new CloudLoginManager(context, this);
        dataStore = AccountPrefs.getInstance(context);
        this.callback = callback;
        this.autoLoginEnabled = autoLoginEnabled;
    }

    @Override
    public void refreshState() {
        // 在异步线程刷新空间
        super.loadLoginState();
        if (autoLoginEnabled){
            executor.submit(new LoginTask(this));
        }
    }

    /**
     * Runs on the executor thread. It does nothing unless the flag loaded by refreshState is set;
     * otherwise the space-sync result goes to callback.onCode.
     */
    final void performAutoLogin() {
        if (!super.getLoggedIn()){
            KLog.info(LogModule.login, "账户未登录！");
            return;
        }
        int status = requester.syncCloudSpace(false);
        if (callback != null) {
            callback.onCode(status);
        }
    }

    @Override
    public int register(String accountName, String passwd, String invitecode) {
        KLog.info(LogModule.login, "注册开始");

        AccountInfo accountInfo = new AccountInfo();
        int code = requester.register(accountInfo, accountName, passwd, invitecode);
        // Only a zero register code goes on to login. If doLogin throws, code stays 0 and the
        // exception is only logged, so the callback still receives 0.
        if (code == 0) {
            try {
                code = doLogin(accountInfo);
            } catch (Exception e) {
                String msg = KLog.describeThrowable(e);
                KLog.info(LogModule.login, "注册异常msg:" + msg);
            }
        }
        if (callback != null) {
            callback.onCode(code);
        }
        KLog.info(LogModule.login, "注册完成code:" + code);
        return code;
    }

    @Override
    public int login(String accountName, String passwd, String key, String code, int type) {
        KLog.info(LogModule.login, "登录开始 类型:" + type);
        AccountInfo loginInfo = new AccountInfo();
        int status = requester.login(loginInfo, accountName, passwd, code, key, type);
        KLog.debug(LogModule.login, "login, auto backup cloud setting, " + loginInfo.isAutoBackupEnabled());
        // The auto-backup switch is taken from what requester.login put into loginInfo before
        // status is checked, so it is written even when status is nonzero.
        AutoBackupPrefs.getInstance().setAutoBackupSwitch(null == loginInfo ? false : loginInfo.isAutoBackupEnabled());
        if (status == 0) {
            try {
                // The login type is set on the info before doLogin hands it to afterLogin to be
                // saved.
                loginInfo.setLoginType(type);
                status = doLogin(loginInfo);
            } catch (Exception e) {
                String msg = KLog.describeThrowable(e);
                KLog.info(LogModule.login, "登录异常msg:" + msg);
            }
        }
        if (callback != null) {
            callback.onCode(status);
        }
        KLog.info(LogModule.login, "登录完成code:" + status);
        return status;
    }

    @Override
    public int quickLogin(SdkAccountInfo accountInfo) {
        KLog.info(LogModule.login, "快速登录开始 类型:");
        AccountInfo loginInfo = new AccountInfo();
        int status = requester.quickLogin(accountInfo, loginInfo);
        KLog.debug(LogModule.login, "quick login, auto backup cloud setting, " + loginInfo.isAutoBackupEnabled());
        AutoBackupPrefs.getInstance().setAutoBackupSwitch(null == loginInfo ? false : loginInfo.isAutoBackupEnabled());

        if (status == 0) {
            try {
                // Quick login takes its type from the SDK account rather than from a parameter.
                loginInfo.setLoginType(accountInfo.getLoginType());
                status = doLogin(loginInfo);
            } catch (Exception e) {
                String msg = KLog.describeThrowable(e);
                KLog.info(LogModule.login, "快速登录异常msg:" + msg);
            }
        }
        if (callback != null) {
            callback.onCode(status);
        }
        KLog.info(LogModule.login, "快速登录完成code:" + status);
        return status;
    }

    @Override
    public synchronized int loginWithParam(AccountInfo param, int code) {
        int status = code;
        // A null or invalid param returns -1 without notifying the callback.
        if (param == null || !param.isValid()) {
            status = -1;
            KLog.error(LogModule.login, "LoginParam is not valid");
            return status;
        }
        // If the same name and password are already stored, it returns 0 at once, again without a
        // callback.
        if (super.hasLoggedInBefore(param.getUserName(),param.getPassword())){
            KLog.debug(LogModule.login,"account: "+param.getUserName()+" has login before");
            status = 0;
            return status;
        }
        KLog.info(LogModule.login, "登录开始, " + "类型:" + param.getLoginType());
        // A nonzero incoming code skips doLogin and is passed unchanged to the callback and
        // returned; for example, code 7 gives onCode(7).
        if (status == 0) {
            try {
                status = doLogin(param);
            } catch (Exception e) {
                String msg = KLog.describeThrowable(e);
                KLog.info(LogModule.login, "登录异常msg:" + msg);
            }
        }
        if (callback != null) {
            callback.onCode(status);
        }
        KLog.info(LogModule.login, "登录完成code:" + status);
        return status;
    }


    /**
     * A value of 1 is reset to 0 before returning true, so one set flag yields true only once.
     */
    private boolean consumeMigrationFlag() {
        int flag = dataStore.getAccountChange();
        if (flag == 1) {
            // 切换账号之后，消费该标记
            dataStore.setAccountChange(0);
            return true;
        }
        return false;
    }

    /**
     * Storing name and password may trigger onUserChanged; the value returned is afterLogin's
     * code, not the caller's status.
     */
    private int doLogin(AccountInfo accountInfo) {
        super.storeUserInfo(accountInfo.getUserName(),accountInfo.getPassword());

        return afterLogin(accountInfo);
    }



    private int afterLogin(AccountInfo accountInfo) {
        if (null != accountInfo) {
            dataStore.saveAccountInfo(accountInfo);
            PictureStatusUpdater.updateLoginStatus(AppContext.getContext(), true);
        }
        // A switch is a case-insensitive mismatch between the current and previous account names,
        // with the previous name non-empty. It clears VersionManager data and sets the change
        // flag, which consumeMigrationFlag takes just below.
        if (null != dataStore.getAccountName()
                && !TextUtils.isEmpty(dataStore.getPreAccountName())) {
            // 用于判断切换账号
            if (!dataStore.getAccountName().equalsIgnoreCase(dataStore.getPreAccountName())) {
                VersionManager.getInstance(AppContext.getContext()).clearAll();
                dataStore.setAccountChange(1);
            }
        }
        boolean migrated = consumeMigrationFlag();
        if (migrated) {
            if (callback != null) {
                callback.getSyncState();
            }
            AutoBackupPrefs.getInstance().setUploadUserAvatar(false);
        }
        KLog.debug(LogModule.login, "before checkUserData");
        // The result is the requester's current code, so every login path returns what the
        // requester last recorded rather than its own earlier status.
        int result = requester.getCode();
        if (result != 0) {
            KLog.error(LogModule.login, "code " + result);
        } else {
            KLog.debug(LogModule.login, "login success");
            super.setLoggedIn(true);
        }
        // The sync listener is told syncing stopped whether or not login succeeded.
        notifyLoginFinished();
        // The engine's login-finished handling (scan start, pending reload) acts on code 0.
        if (callback != null) {
            // This runs before the caller's onCode, so on the success path the callback sees
            // translateCode(result) and then onCode(result).
            callback.translateCode(result);
        }
        return result;
    }

    private void notifyLoginFinished() {
        SyncListener listener = CloudEventHub.getSyncListener();
        if (null != listener) {
            listener.setSyncing(false);
        }
    }

    @Override
    public int checkUserData() {
        // Passes true, where performAutoLogin passes false.
        return requester.syncCloudSpace(true);
    }


    @Override
    public int queryAccount(String accountName) {
        return requester.checkUserName(accountName);
    }

    @Override
    public void shutdownExecutor() {
        try {
            executor.shutdown();
            // Blocks the caller until queued LoginTasks finish; an interrupt ends the wait
            // silently.
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
        } catch (InterruptedException ignore) {
        }
    }

    @Override
    public int getStatus() {
        int status = 0;
        // The first matching case wins: unknown requester status gives 0, logged in gives 2,
        // credentials give 5, quota gives 4, and anything else gives 1. A logged-in user with
        // unknown status still gives 0.
        if (requester.getStatus() == CloudStatus.enum_status_unknown) {
            status = 0;
        } else if (super.getLoggedIn()) {
            status = 2;
        } else if (requester.hasCredentials()) {
            status = 5;
        } else if (requester.hasQuota()) {
            status = 4;
        } else {
            status = 1;
        }
        return status;
    }

    @Override
    public boolean isLoggedIn() {
        return super.getLoggedIn();
    }

    @Override
    public int logout() {
        // Local state is cleared whatever code the requester returns, and that code is what logout
        // returns.
        int code = requester.verifyAccount();
        KLog.info(LogModule.login, "账号登出，返回码：" + code);
        clearAccount();
        return code;
    }

    @Override
    public int clearAccount() {
        // The order is: reset the requester, turn off avatar upload, drop the flag and stored
        // credentials, mark pictures logged out, then notify the callback and the sync listener.
        // It always returns 0.
        requester.refreshAccount();
        AutoBackupPrefs.getInstance().setUploadUserAvatar(false);
        super.setLoggedIn(false);
        super.clearStore();
        PictureStatusUpdater.updateLoginStatus(AppContext.getContext(), false);
        if (callback != null) {
            callback.getNetworkState();
        }
        notifyLoginFinished();
        return 0;
    }
}
