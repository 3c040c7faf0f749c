/*
 * Background Runnable that logs in with a third-party token alone, passing null for the other two
 * arguments. It updates space flags from the result and posts TokenLoginResultTask to the main
 * thread.
 */
package com.jalmebex.ui.backup.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.cloud.manager.CloudManager;

final class TokenLoginTask implements Runnable {
    final String token;
    final Activity activity;

    TokenLoginTask(String token, Activity activity) {
        this.token = token;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            int result = CloudManager.getInstance().loginWithThird(null, token, null);
            LoginHelper2.handleLoginSourceResult(result);
            final int retCode = result;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new TokenLoginResultTask(this, retCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
