/*
 * Holds the user name and password in memory for the CloudAccount interface. It also keeps a
 * remembered user name, persisted separately in AutoBackupPrefs under KEY_STORED_USER_NAME. The
 * remembered name is loaded once, when the singleton is created. rememberUserName only copies the
 * current name in memory, so saveStoredUserName must follow it for the value to persist.
 */
package com.cmcm.cloud.account;

import android.text.TextUtils;

import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.net.http.account.CloudAccount;

public class UserCredentials implements CloudAccount {
    private static UserCredentials instance = null;
    /** 用户账号 */
    private String userName = "";
    /**
     * 账号密码
     */
    private String password = "";
    /**
     * 上次的用户名
     */
    private String storedUserName = "";

    private UserCredentials() {
        loadStoredUserName();
    }

    public static synchronized UserCredentials getInstance() {
        if (instance == null) {
            instance = new UserCredentials();
        }
        return instance;
    }

    /**
     * Both arguments must be non-empty and equal to the held values. Empty input never matches,
     * even when the held values are also empty.
     */
    public boolean matches(String username, String password) {
        return !TextUtils.isEmpty(username)
                && !TextUtils.isEmpty(password)
                && username.equals(this.userName)
                && password.equals(this.password);
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 清空账号密码
     */
    public void clear() {
        // Resets only name and password; the remembered user name is kept.
        userName = "";
        password = "";
    }

    /**
     * 账号密码是否非空
     */
    public boolean hasCredentials() {
        return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
    }

    private void loadStoredUserName() {
        AutoBackupPrefs prefs = AutoBackupPrefs.getInstance();
        this.storedUserName = prefs.getString("KEY_STORED_USER_NAME", "");
    }

    public void saveStoredUserName() {
        AutoBackupPrefs prefs = AutoBackupPrefs.getInstance();
        prefs.setString("KEY_STORED_USER_NAME", this.storedUserName);
    }

    /**
     * 保存用户名
     */
    public void rememberUserName() {
        this.storedUserName = this.userName;
    }

    public String getStoredUserName() {
        return this.storedUserName;
    }
}
