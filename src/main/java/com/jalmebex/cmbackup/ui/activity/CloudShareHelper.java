/*
 * Shows share-related dialogs over the timeline activity and schedules follow-up work through the
 * activity's handler. The show methods first check that the activity is non-null and not
 * finishing. PushMessageCallback sets dialogShowing while its space dialog is up, and
 * PushDialogDismissListener clears it. scheduleDelayedPopup and DelayedPopupRunnable both test
 * this flag, so onPageShown is not triggered over a visible dialog. Through pendingShow, only the
 * first scheduleDelayedShow call passes true to its runnable.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.jalmebex.push.util.ActivateListener;
import com.jalmebex.push.util.InviteNotiHelper;
import com.jalmebex.ui.backup.share.ShareManager;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.quickpic.report.NotifyReport;
import com.cmcm.quickpic.report.OneTBEventReport;

public class CloudShareHelper {

    PhotoCloudTimeLineActivity activity = null;
    View.OnClickListener clickListener = null;
    /**
     * True only until the first scheduleDelayedShow call; every later call posts false.
     */
    private boolean pendingShow = true;
    boolean dialogShowing = false;

    public CloudShareHelper(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
        initClickListener();
    }

    /**
     * Returns true only when ShareManager returned a dialog. It returns false when the activity is
     * gone or no dialog came back.
     */
    public boolean showRedirectDialog() {
        boolean showed = false;
        if (isActivityAlive()) {
            Dialog dialog = ShareManager.createShareDialog(activity,
                    clickListener, "view_tag_dialog_success_redirect",
                    UiPreferences.getInstance().getInviteCodeOwner());
            if (null != dialog) {
                showed = true;
                dialog.setOnDismissListener(new RedirectDismissListener(this));
            }
        }

        return showed;
    }

    public void showShareDialog() {
        if (isActivityAlive()) {
            ShareManager.postShareEvent(activity, new ShareDialogCallback(this));
        }
    }

    /**
     * Posts the pending-show state to run after a delay of 500ms and
     * clears it for later calls.
     */
    public void scheduleDelayedShow() {
        boolean shouldPop = pendingShow;
        pendingShow = false;
        activity.handler.postDelayed(new DelayedShowRunnable(this, shouldPop), 500);
    }


    public void showQuickPicDialog() {
        if (isActivityAlive() && activity.getFromSource() == 21) {
            OneTBEventReport.report((byte) 0,
                    (byte) 0,
                    (byte) 6, "");
            NotifyReport.reportNotifyClicked(1);
            ShareManager.applyPushSettings(createPushCallback(), true);
        }
    }

    public void refreshPushService() {
        InviteNotiHelper.getInstance().clearListener();
    }

    final ActivateListener createPushCallback() {
        return new PushMessageCallback(this);
    }
    
    final void scheduleDelayedPopup() {
        // Checked both here and again in the runnable, because a dialog may open during the 500 ms
        // wait.
        if (!this.dialogShowing) {
            activity.handler.postDelayed(new DelayedPopupRunnable(this), 500);
        }
    }

    private void initClickListener() {
        this.clickListener = new ShareClickListener(this);
    }
    
    final boolean isActivityAlive() {
        return (null != activity && !activity.isFinishing());
    }
}
