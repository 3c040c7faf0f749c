/*
 * Main-thread step after RegisterTask. It hides the loading view, and on code 0 it stores the user
 * name as cloud token, navigates, broadcasts the login and finishes the activity with RESULT_OK.
 */
package com.jalmebex.ui.backup.login;

import android.app.Activity;
import android.content.Intent;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.manager.CloudManager;

class RegisterResultTask implements Runnable {
    final RegisterTask task;
    final int resultCode;

    RegisterResultTask(RegisterTask task, int resultCode) {
        this.task = task;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        task.activity.loadingHelper.hide();
        KLog.debug(LogModule.login, "jdoe login register ret: " + resultCode);
        if (resultCode == 0) {
            LoginSession.getInstance(task.activity.getApplicationContext()).setCloudToken(task.username);
            task.activity.navigateAfterRegister();
            //发送登录广播
            CloudManager.getInstance().sendLoginBroadcast(task.activity.getApplicationContext(), 2, resultCode);
            task.activity.setResult(Activity.RESULT_OK, new Intent());
            task.activity.finish();
        }

        // handleResultCode runs for every code, including 0, after finish has been called.
        task.activity.handleResultCode(resultCode, task.username,
                task.password);
    }
}
