/*
 * Background Runnable that logs in with a user name and password and then reads the user id the
 * session holds. It queries that user's share code status and reports the code, id and status to
 * the listener between onStart and onResult.
 */
package com.jalmebex.ui.backup.login;

import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.ui.backup.share.core.ShareCodeDialogPresenter;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.manager.CloudManager;

final class PasswordLoginTask implements Runnable {
    final AuthResultListener callback;
    final String username;
    final String password;

    PasswordLoginTask(AuthResultListener callback, String username,
                      String password) {
        this.callback = callback;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        String userId = "";
        AuthResultListener callback = this.callback;
        if (callback != null) {
            callback.onStart();
        }

        int code = CloudManager.getInstance().login(username, password);
        // The id comes from LoginSession after the login, not from the login call itself.
        userId = LoginSession.getInstance(
                QuickApp.getAppContext()).getUserId();

        // The status stays -1 when no user id is set, because the share code query is skipped.
        int status = -1;
        if (!TextUtils.isEmpty(userId)) {
            status = ShareCodeDialogPresenter
                    .queryCodeStatus(userId);
        }

        KLog.debug(LogModule.login, "login ret: " + code);
        // Space flags are updated before the listener sees the result.
        LoginHelper2.handleLoginSourceResult(code);

        if (callback != null) {
            callback.onResult(code, userId, status);
        }
    }
}
