/*
 * Confirm handler for the logout dialog. The right button closes the dialog and shows a loading
 * state on the activity. If the monitor service is already bound it starts the background work at
 * once; otherwise it binds first and lets LoginResultCallback decide.
 */
package com.jalmebex.ui.backup.autobackup;

import android.view.View;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.widget.BaseTrimDialog;
import com.jalmebex.ui.backup.widget.DialogButtonListener;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.manager.ServiceBinder;

class LoginConfirmListener implements DialogButtonListener {

    final PhotoTrimSettingActivity activity;
    final BaseTrimDialog dialog;

    LoginConfirmListener(PhotoTrimSettingActivity activity, BaseTrimDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onLeftClick(View v) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(View v) {
        dialog.dismiss();
        // The loading state is hidden later either by LoginResultCallback on a failed bind or by
        // the result handling of the background work.
        activity.trimHelper.setStateRes(1, R.string.photostrim_tag_str_loading);

        if (EngineOperator.isMonitorBound()) {
            activity.runInBackground();
        } else {
            ServiceBinder.bindMonitorService(new LoginResultCallback(this));
        }
    }
}
