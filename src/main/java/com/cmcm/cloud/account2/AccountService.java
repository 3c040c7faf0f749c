/*
 * Account operations offered to other components: registration, several login forms, account
 * lookup, state refresh and status, logout and clearing, a user-data check and executor shutdown.
 * AccountManager implements them, and each int returned is a result or status code.
 */
package com.cmcm.cloud.account2;

import com.cmcm.cloud.recover.protocol.AccountInfo;
import com.sdk.account.api.model.entity.SdkAccountInfo;

/**
 * 账号服务接口类，供外部组件调用账号服务接口
 * @see AccountManager
 */
public interface AccountService {
    int register(String phone, String passwd, String invite);

    int login(String phone, String passwd, String key, String code, int type);

    int queryAccount(String accountName);

    /**
     * 帐号快速登录
     */
    int quickLogin(SdkAccountInfo accountInfo);

    /**
     * 外部传入帐号信息
     */
    int loginWithParam(AccountInfo param, int code);

    /**
     * 刷新账号登录状态
     */
    void refreshState();

    /**
     * 帐号状态
     */
    int getStatus();

    boolean isLoggedIn();

    int logout();

    int clearAccount();

    int checkUserData();

    void shutdownExecutor();
}
