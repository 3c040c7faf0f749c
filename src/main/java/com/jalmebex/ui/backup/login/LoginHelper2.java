/*
 * Static helpers for the login flow. They start password and token logins on new threads, route
 * the user after a successful login by the session's source page, show a toast for each result
 * code, and update cloud space flags after login or registration. Background tasks pass the server
 * code to handleLoginSourceResult or updateCloudStatus. navigateAfterLogin closes the calling
 * activity with RESULT_OK. The source page stored in LoginSession links these steps, so it has to
 * be set before any login whose result it should route.
 */
package com.jalmebex.ui.backup.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.push.util.InviteNotiHelper;
import com.jalmebex.ui.backup.autobackup.PhotoTrimSettingActivity;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.share.ShareManager;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.verify.CloudResult;
import com.cmcm.cloud.account.AccountPrefs;

public class LoginHelper2 {

    /**
     * 用户登录
     *
     * @param userName
     * @param pwd
     * @param listener
     */
    public static void loginAsync(String userName, String pwd,
                                  AuthResultListener listener) {
        // An empty user name or password starts no thread, and the listener is never called.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
            new Thread(new PasswordLoginTask(listener, userName, pwd)).start();
        }
    }

    public static void loginWithAccountInfo(AuthResultListener listener,
                                            com.sdk.account.api.model.entity.SdkAccountInfo userInfo) {
        // A null account likewise starts nothing.
        if (userInfo != null) {
            new TokenLoginThread(listener, userInfo).start();
        }
    }

    /**
     * 登录返回
     *
     * @param act
     * @param ret
     * @param token
     * @param userId
     * @param shareState
     */
    public static void onLoginReturned(Activity act, int ret, String token,
                                       String userId, int shareState) {
        if (act != null) {
            KLog.debug(LogModule.login, "login retCode = " + ret);
            // Only code 0 stores the token and navigates. The toast below is shown for every code,
            // so a success shows the success message.
            if (ret == 0) {
                LoginSession.getInstance(act.getApplicationContext()).setCloudToken(token);
                navigateAfterLogin(act, ret);
            }
            showLoginError(act, ret);
        }
    }

    /**
     * The loginSourcePage argument is only logged and forwarded to the broadcast. The switch
     * routes by the page stored in LoginSession: for example, a stored page of 2 opens the trim
     * settings page, pages 5 to 8 open nothing extra, and 0 or 9 fall through to the protect-space
     * dialog.
     */
    public static void navigateAfterLogin(Activity act, int loginSourcePage) {
        int v = LoginSession.getInstance(
                QuickApp.getAppContext()).getSourcePage();
        KLog.debug(LogModule.login, "login loginSourcePage = " + loginSourcePage);
        switch (v) {
            case 1:
                shareAccountIfNeeded(act);
                break;
            case 2:
                PhotoTrimSettingActivity.start2(act, 0, 0);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                PhotoCloudTimeLineActivity.showProtectSpaceDialog(act, 0);
                break;
        }

        InviteNotiHelper.getInstance().handleActivation(true);

        // 重置errorCode
        LoginSession.getInstance(QuickApp.getAppContext()).setErrorCode(1);
        //发送登录广播
        CloudManager.getInstance().sendLoginBroadcast(act.getApplicationContext(), 1, loginSourcePage);
        // Every path ends by closing act with RESULT_OK, so act is finishing once this returns.
        act.setResult(Activity.RESULT_OK, new Intent());
        act.finish();
    }

    /**
     * 关闭登录页面，并打开分享邀请
     *
     * @param context
     */
    public static void shareAccountIfNeeded(Context context) {
        if (context != null) {
            // The session's stored activity is finished first. The invite opens only when no share
            // is pending, and the share token is then cleared so it is used once.
            LoginSession.getInstance(QuickApp.getAppContext()).finishActivity();
            if (!ShareManager.getSharePending()) {
                ShareManager.openInvite(context, LoginSession.getInstance(QuickApp.getAppContext()).getShareToken());
                LoginSession.getInstance(QuickApp.getAppContext()).setShareToken(null);
            }
        }
    }

    public static void showLoginError(Context context, int ret) {
        if (context != null) {
            // Codes not listed keep the network-error message. The code is passed as a format
            // argument, so the string can include it.
            int resId = R.string.login_net_work_error;
            switch (ret) {
                case 0:
                    resId = R.string.login_success;
                    break;
                case -10001:
                    resId = R.string.login_user_not_exists;
                    break;
                case -10005:
                    resId = R.string.login_pwd_error;
                    break;
                case -10004:
                case -10003:
                case -10002:
                    resId = R.string.login_failed;
                    break;
            }
            ToastUtil.show(context, context.getString(resId, ret));
        }
    }

    public static void handleLoginSourceResult(int ret) {
        int sourcePage = LoginSession.getInstance(QuickApp.getAppContext()).getSourcePage();
        // Only code 0 triggers an award request, and only for source page 8 or 9. Every other page
        // does nothing.
        if (sourcePage == 8 && ret == 0) {
            syncPrimaryAccount();
        }
        if (sourcePage == 9 && ret == 0) {
            syncSecondaryAccount();
        }

    }

    /**
     * Requests a verify code of type 1 for the saved account. Code 0 marks the award pending and
     * sets the result to 1, code 8 marks the award completed, and any other code stores result 2.
     */
    public static void syncPrimaryAccount() {
        String accountName = AccountPrefs.getInstance(QuickApp.getAppContext()).getAccountName();
        String token = AccountPrefs.getInstance(QuickApp.getAppContext()).getToken();
        CloudResult result = CloudManager.getInstance().createVerifyCode(accountName, token, 1);
        if (result.code == 0) {
            UiPreferences.getInstance().setSpaceAwardCompleted(false);
            UiPreferences.getInstance().setGetSpaceResult(1);
        } else if (result.code == 8) {
            UiPreferences.getInstance().setSpaceAwardCompleted(true);
        } else {
            UiPreferences.getInstance().setGetSpaceResult(2);
        }

    }

    /**
     * Same as syncPrimaryAccount, but with type 2 and the separate 10g result flag.
     */
    public static void syncSecondaryAccount() {
        String accountName = AccountPrefs.getInstance(QuickApp.getAppContext()).getAccountName();
        String token = AccountPrefs.getInstance(QuickApp.getAppContext()).getToken();

        CloudResult result = CloudManager.getInstance().createVerifyCode(accountName, token, 2);
        if (result.code == 0) {
            UiPreferences.getInstance().setSpaceAwardCompleted(false);
            UiPreferences.getInstance().setGet10gSpaceResult(1);
        } else if (result.code == 8) {
            UiPreferences.getInstance().setSpaceAwardCompleted(true);
        } else {
            UiPreferences.getInstance().setGet10gSpaceResult(2);
        }
    }

    /**
     * 更新注册及登录云空间状态值
     */
    public static void updateCloudStatus(int ret, int activityID) {
        // A non-zero result changes nothing. RegisterTask supplies the activity id from the
        // channel number.
        if (ret == 0) {
            String accountName = AccountPrefs.getInstance(QuickApp.getAppContext()).getAccountName();
            String token = AccountPrefs.getInstance(QuickApp.getAppContext()).getToken();
            CloudManager.getInstance().createVerifyCodeAlt(accountName, token, activityID);
        }
    }
}
