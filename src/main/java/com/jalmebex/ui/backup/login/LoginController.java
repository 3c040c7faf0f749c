/*
 * Drives the login screen. On construction it scans for stored accounts, and AccountListCallback
 * puts the result into userInfo. It offers stored-account login and third-party login from an
 * Intent. Both paths show a loading indicator and call straight through when the monitor service
 * is already bound, or first bind it with StoredLoginCallback or LoginCallback2, which call back
 * into this class. onLoginFinished tells the LoginViewCallback which login state to show.
 */
package com.jalmebex.ui.backup.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.d.cleaner.CleanerCallback;
import com.jalmebex.d.cleaner.CleanerLoader;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.loading.TrimLoadingView;
import com.cmcm.cloud.e.connection.BindCallback;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.manager.ServiceBinder;

/**
 * 登录逻辑控制
 */
public class LoginController {

    /**
     * activity and userInfo are package-private because the callbacks in this package read the
     * activity and AccountListCallback writes userInfo.
     */
    Activity activity;
    private CleanerLoader accountStore = null;
    private CleanerCallback accountListener = null;
    private TrimLoadingView loadingIndicator = null;
    com.sdk.account.api.model.entity.SdkAccountInfo userInfo = null;
    private LoginViewCallback callback;

    public LoginController(Activity act, LoginViewCallback callback) {
        this.activity = act;
        this.callback = callback;
        // The listener must exist before the scan starts, since initAccountStore passes it to
        // startScan.
        initAccountListener();
        initAccountStore();
        loadingIndicator = new TrimLoadingView(activity);
    }

    private void initAccountStore() {
        accountStore = new CleanerLoader();
        accountStore.startScan(QuickApp.getAppContext(), accountListener);
    }

    //进入用户验证页面
    public void startUserAuth() {
        if (activity != null) {
            UserAuthActivity.start(activity, 2,(byte)2);
        }
    }

    //系统帐户登录
    public void loginWithStoredAccount() {
        // Without a scanned account this does nothing, and the loading indicator is not shown
        // either.
        if (userInfo != null) {
            showLoading();
            // When the service is not yet bound, StoredLoginCallback calls loginWithUserInfo after
            // a successful bind.
            if (EngineOperator.isMonitorBound()) {
                loginWithUserInfo();
            } else {
                BindCallback callback = new StoredLoginCallback(this);
                ServiceBinder.bindMonitorService(callback);
            }
        }
    }

    /**
     * Passes LoginRefreshTask as the listener for the token login thread that LoginHelper2 starts.
     */
    final void loginWithUserInfo() {
        AuthResultListener callback = new LoginRefreshTask(this);
        LoginHelper2.loginWithAccountInfo(callback, userInfo);
    }

    private void initAccountListener() {
        accountListener = new AccountListCallback(this);
    }

    /**
     * Sets the session source page to 9, which LoginHelper2.handleLoginSourceResult checks after a
     * login. It then reports whether an account is present and whether its login type is 2.
     */
    final void onLoginFinished() {
        LoginSession.getInstance(QuickApp.getAppContext()).setSourcePage(9);
        if (userInfo == null) {
            callback.showLoginState(false, false);
        } else {
            int autoLoginSource = userInfo.getLoginType();
            if (callback != null) {
                if (autoLoginSource == 2) {
                    callback.showLoginState(true, true);
                } else {
                    callback.showLoginState(true, false);
                }
            }
        }
    }

    /**
     * 第三方帐号登录
     *
     * @param intent
     */
    public void handleIntent(Intent intent) {
        if (intent != null) {
            String type = intent.getStringExtra("target");
            String token = intent.getStringExtra("extra_key_token");
            loginWithAccount(type, token);
        }
    }

    /**
     * Without a network it only shows a toast, with no loading indicator and no binding.
     */
    private void loginWithAccount(String type, String token) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            showLoading();
            if (EngineOperator.isMonitorBound()) {
                loginWithFacebook(type, token);
            } else {
                BindCallback callback = new LoginCallback2(this, type, token);
                ServiceBinder.bindMonitorService(callback);
            }
        } else {
            ToastUtil.show(activity, activity.getString(R.string.photostrim_tag_user_error_no_connection));
        }
    }

    /**
     * Called directly when the service is bound, or by LoginCallback2 after binding. The id
     * argument is the token from the Intent.
     */
    final void loginWithFacebook(String type, String id) {
        // Only the "facebook" type is acted on. Any other type only hides the loading indicator.
        if (TextUtils.equals(type, "facebook")) {
            LoginHelper.pushWithEmail(activity, id);
        } else {
            hideLoading();
        }
    }

    /**
     * Both indicator methods tolerate a null indicator, although the constructor always creates
     * one.
     */
    private void showLoading() {
        if (loadingIndicator != null) {
            loadingIndicator.setStateRes(1, R.string.logging_in);
        }
    }

    final void hideLoading() {
        if (loadingIndicator != null) {
            loadingIndicator.hide();
        }
    }
}
