/*
 * Static login entry points. Two methods queue a task on PushHandler: one with email and password,
 * one with email only. handleLoginResult turns a return code into a toast and navigation. Each
 * method returns at once when the activity is null.
 */
package com.jalmebex.ui.backup.login;

import android.app.Activity;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.push.handler.PushHandler;

public class LoginHelper {
    public static void pushWithCredentials(final Activity activity, String email, String password) {
        if (activity == null) {
            return;
        }

        PushHandler.post(new LoginTask(email, password, activity));
    }

    public static void pushWithEmail(final Activity activity, String email) {
        if (activity == null) {
            return;
        }

        PushHandler.post(new TokenLoginTask(email, activity));
    }

    public static void handleLoginResult(final Activity activity, int retCode) {
        if (activity == null) {
            return;
        }

        KLog.debug(LogModule.alone, "tracer: handleLoginComplete re;" + retCode);

        // Any code not listed below, including positive values, keeps this network-error message.
        int resId = R.string.login_net_work_error;
        switch (retCode) {
        case 0:
            resId = R.string.login_success;
            // Only code 0 navigates; the success toast is still shown afterwards.
            LoginHelper2.navigateAfterLogin(activity, retCode);
            break;

        case -11001:
        case -11002:
        case -11003:
        case -11004:
        case -11011:
        case -11012:
        case -11013:
            resId = R.string.login_failed;
            break;

        default:
        }
        // retCode goes in as a format argument, so a message with a placeholder shows the number,
        // for example -11003.
        ToastUtil.showToast(activity, activity.getString(resId, retCode));
    }
}
