package com.jalmebex.ui.backup.login;

import com.jalmebex.ui.backup.cloud.PhotoTrimAutoBackupGuideActivity;
import com.jalmebex.ui.backup.helper.ActivityRouter;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.jalmebex.ui.gallery.UiConstants;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.manager.CloudRecordQuery;

class LoginResultTask implements Runnable {
    final LoginRefreshTask task;
    final int resultCode;

    LoginResultTask(LoginRefreshTask task, int resultCode) {
        this.task = task;
        this.resultCode = resultCode;
    }

    /**
     * The result toast is shown for every code, success included. Only code 0 refreshes space info
     * and opens the next page: the auto-backup guide when photos wait, space is free and auto
     * backup is off, else the cloud timeline.
     */
    @Override
    public void run() {
        task.controller.hideLoading();
        LoginHelper2.showLoginError(task.controller.activity, resultCode);
        if (resultCode == 0) {
            final boolean waiting = CloudRecordQuery.getInstance().countItemsOfType(6) >= UiConstants.MAX_PICK_COUNT;

            //刷新空间数据
            CloudInfoManager.getInstance().updateSpaceInfo();
            if (waiting && CloudInfoManager.getInstance().getFreeSpace() > 0
                    && !AutoBackupPrefs.getInstance().isAutoBackupSwitch()) {
                PhotoTrimAutoBackupGuideActivity.launch(task.controller.activity, 0);
            } else {
                ActivityRouter.open(task.controller.activity, 0);
            }
        }
    }
}
