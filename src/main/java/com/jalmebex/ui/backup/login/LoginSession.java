/*
 * Process-wide holder for login state: the source page that decides post-login routing, an error
 * code, the user id, the share token and an activity to finish later. The cloud token is not held
 * here; it is read and written through CloudSettings.
 */
package com.jalmebex.ui.backup.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.cmcm.cloud.config.CloudSettings;

public class LoginSession {
    public static int loginState = 1;
    public String userName = "";
    Handler handler = null;
    private String userId;
    int errorCode = -1;
    private Context appContext;
    private Context activity;
    private int sourcePage = 0;
    private static LoginSession instance;
    private String shareToken = null;

    private LoginSession(Context c) {
        appContext = c;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The first caller's context is kept for the life of the instance, and contexts passed later
     * are ignored.
     */
    public static LoginSession getInstance(Context c) {
        if (instance == null) {
            instance = new LoginSession(c);
        }
        return instance;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setActivity(Context activity) {
        this.activity = activity;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
    }

    public int getSourcePage() {
        return sourcePage;
    }

    public void setShareToken(String token) {
        this.shareToken = token;
    }

    public String getShareToken() {
        return this.shareToken;
    }

    /**
     * Stores the token as CloudSettings' last login address, which getCloudToken reads back.
     */
    public void setCloudToken(String token) {
        CloudSettings.getInstance().setLoginLastAddress(token);
    }


    public String getUserId() {
        return this.userId;
    }

    public String getCloudToken() {
        return CloudSettings.getInstance().getLoginLastAddress();
    }


    /**
     * Needs setActivity to have been given an Activity. A cast failure or any other exception from
     * finish is caught and ignored.
     */
    public void finishActivity() {
        if (activity != null) {
            try {
                ((Activity) activity).finish();
            } catch (Exception e) {

            }
        }
    }
}
