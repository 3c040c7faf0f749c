package com.cmcm.cloud.account2;

/**
 * 账号回调接口
 *
 * @see com.cmcm.cloud.account2.AccountManager
 */
public interface ExtendedAccountCallback extends UserStatus, AccountCallback {


}
