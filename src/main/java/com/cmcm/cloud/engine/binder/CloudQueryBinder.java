/*
 * Exposes an AccountService through the UserInfoManagerBinderStub interface. Every override passes
 * its arguments straight to one AccountService method and returns that result unchanged, so the
 * binder keeps no state besides the service given at construction.
 */
package com.cmcm.cloud.engine.binder;

import com.cmcm.cloud.account2.AccountService;
import com.cmcm.cloud.account.server.recover.protocol.LoginParam;
import com.sdk.account.api.model.entity.SdkAccountInfo;

public class CloudQueryBinder extends UserInfoManagerBinderStub {

  private AccountService account;

  public CloudQueryBinder(AccountService account) {
    this.account = account;
  }

  @Override
  public int registerUser(String userName, String password, String registerEmail,
      String email, int createAccountFlg) {
    return account.login(userName, password, registerEmail, email, createAccountFlg);
  }

  @Override
  public int bindAccount(SdkAccountInfo account) {
    return this.account.quickLogin(account);
  }

  @Override
  public int updateUserInfo(String account, String key) {
    // Packs the two strings into a LoginParam, account as the account and key as the password,
    // then calls loginWithParam with a fixed second argument of 0.
    LoginParam loginParam = new LoginParam();
    loginParam.setAccount(account);
    loginParam.setPassword(key);
    return this.account.loginWithParam(loginParam, 0);
  }

  @Override
  public int getSessionCount() {
    return account.getStatus();
  }

  @Override
  public boolean isLoggedIn() {
    return account.isLoggedIn();
  }

  @Override
  public int getUserStatus() {
    // Returns the code from account.logout(), so each call to this getter has that call's effect
    // on the account.
    return account.logout();
  }

  @Override
  public int getUserLevel() {
    return account.clearAccount();
  }

  @Override
  public int getUserType() {
    return account.checkUserData();
  }

  @Override
  public int checkUser(String userName, String key, String value) {
    return account.register(userName, key, value);
  }

  @Override
  public int removeUser(String userName) {
    return  account.queryAccount(userName);
  }

}
