/*
 * Keeps an in-memory logged-in flag beside the UserCredentials singleton and saves user
 * credentials. storeUserInfo writes the name and password, then checkAndSaveUserName compares the
 * new name with the stored one. When the names differ, it saves the new name and fires the
 * onUserChanged hook if an earlier name existed.
 */
package com.cmcm.cloud.account2;

import android.text.TextUtils;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.common.util.LogSanitizer;

public class AccountBase {

    private boolean mIsLogin = false;
    protected UserCredentials store = null;

    public AccountBase(){
        store = UserCredentials.getInstance();
    }

    /**
     * Only this method reloads the flag from stored credentials; after that, only setLoggedIn
     * changes it.
     */
    protected void loadLoginState() {
        mIsLogin = store.hasCredentials();
    }

    protected boolean getLoggedIn() {
        return mIsLogin;
    }

    protected void setLoggedIn(boolean isLogin) {
        mIsLogin = isLogin;
    }

    protected void clearStore() {
        store.clear();
    }

    protected boolean hasLoggedInBefore(String userName, String password){
        return store.matches(userName,password);
    }

    protected void storeUserInfo(String userName,String password){
        store.setUserName(userName);
        store.setPassword(password);
        KLog.info(LogModule.login, "store user info, "+userName+" "+ LogSanitizer.sanitize(password));
        checkAndSaveUserName(userName);
    }

    /**
     * Example: stored "Alice" and new "alice" saves nothing. Stored "alice" and new "bob" saves
     * and calls onUserChanged. An empty stored name saves but skips the hook.
     */
    private void checkAndSaveUserName(final String curUserName) {
        if (TextUtils.isEmpty(curUserName)) {
            KLog.debug(LogModule.login, "curUserName is empty");
            return;
        }
        String storedName = store.getStoredUserName();
        if (!TextUtils.isEmpty(storedName) && storedName.equalsIgnoreCase(curUserName)){
            KLog.debug(LogModule.login, "no need to store new user name");
            return;
        }
        store.rememberUserName();
        store.saveStoredUserName();

        if (!TextUtils.isEmpty(storedName)) {
            onUserChanged();
        } else {
            KLog.debug(LogModule.login, "checkAndSaveUserName: storedUserName is empty");
        }
    }

    protected void onUserChanged(){

    }

}
