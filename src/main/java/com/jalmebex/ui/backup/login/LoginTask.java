/*
 * Background Runnable that checks a user name and password, lets LoginHelper2 update space flags
 * from the result, and posts LoginResultRunnable with the code to the main thread.
 */
package com.jalmebex.ui.backup.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.cloud.manager.CloudManager;

final class LoginTask implements Runnable {
    final String username;
    final String password;
    final Activity activity;

    LoginTask(String username, String password, Activity activity) {
        this.username = username;
        this.password = password;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            int result = CloudManager.getInstance().loginCheck(username, password);
            LoginHelper2.handleLoginSourceResult(result);
            final int retCode = result;
            // The main-looper Handler delivers the result to the UI thread. If loginCheck throws,
            // the exception is printed and nothing is posted.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new LoginResultRunnable(this, retCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
