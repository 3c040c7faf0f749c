/*
 * Applies the result of a logout call once it is posted to the settings activity's handler. The
 * loading state is hidden first in every case. A status of 0 stores the token that was read before
 * logout and broadcasts the login change. It then resets cached cloud, space, share, notification
 * and auto-backup state and finishes the activity with a result. Any other status leaves that
 * state alone and only shows a failure toast.
 */
package com.jalmebex.ui.backup.autobackup;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.CmBackupHelper;
import com.jalmebex.ui.backup.helper.ScrollHelper;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.login.LoginSession;
import com.jalmebex.ui.backup.share.ui.reward.ShareInfoLoader;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.jalmebex.ui.cloudinfo.FreeSpaceInfo;
import com.cmcm.cloud.BackupNotificationManager;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.manager.TrimTaskStatus;

class AccountInfoUpdater implements Runnable {
    final LoadAccountInfoTask parent;
    final int status;
    final String token;

    AccountInfoUpdater(LoadAccountInfoTask parent, int status, String token) {
        this.parent = parent;
        this.status = status;
        this.token = token;
    }

    @Override
    public void run() {
        // Runs before the status check so the loading indicator disappears on success and on
        // failure alike.
        parent.activity.trimHelper.hide();
        // Only 0 counts as success; every other value, including negatives, falls through to the
        // toast.
        if (0 == status) {
            CloudManager.setAccountToken(token);
            CloudManager.getInstance().sendLoginBroadcast(parent.activity.getApplicationContext(), 3, status);
            LoginSession.getInstance(QuickApp.getAppContext()).setSourcePage(0);
            UiPreferences.getInstance().setHasReceived(false);
            ScrollHelper.getInstance(QuickApp.getAppContext()).setNeedRefresh(true);
            ShareInfoLoader.clearShareConfig();
            CloudInfoManager.resetGallerySpace();
            CloudInfoManager.resetMainPageSpace();
            FreeSpaceInfo.getInstance().clear();
            TrimTaskStatus.resetAllTasks();
            BackupNotificationManager.getInstance(parent.activity.getApplicationContext()).cancelRestoreNotification();
            BackupNotificationManager.getInstance(parent.activity.getApplicationContext()).cancelDailyNotification();
            BackupNotificationManager.getInstance(parent.activity.getApplicationContext()).cancelBackupNotification();
            CloudSettings.getInstance().setAutoBackupFirstDone(false);
            CloudSettings.getInstance().setAutoBackupNotificationFirstShow(true);
            LoginSession.getInstance(QuickApp.getAppContext()).setErrorCode(3);
            CloudInfoManager.getInstance().recycleAll();
            CloudInfoManager.getInstance().recycleThumb();
            CmBackupHelper.getInstance(parent.activity.getApplicationContext()).resetAutoBackup();
            // The activity is finished last, so every reset above has already run before the
            // result reaches the caller.
            UiPreferences.getInstance().setGetSpaceResult(3);
            parent.activity.finishWithResult();
            return;
        }

        // On failure the activity stays open and no stored state is touched.
        ToastUtil.show(parent.activity, parent.activity.getString(R.string.login_logout_fail_txt));
    }
}
