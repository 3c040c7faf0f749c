/*
 * Handles clicks on AutoBackupResultActivity's menu popup by the ids set in createMenuItems: 1
 * opens PhotoTrimSettingActivity, 2 opens feedback through FeedbackHelper with the app instance,
 * and any other id does nothing. Before dispatching, it calls show on the popup anchored at the
 * menu button.
 */
package com.jalmebex.ui.backup.cloud;

import android.view.View;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.ui.backup.autobackup.PhotoTrimSettingActivity;
import com.jalmebex.ui.backup.base.FeedbackHelper;
import com.jalmebex.ui.backup.widget.menu.ItemClickListener;

class ResultMenuListener implements ItemClickListener {
    final AutoBackupResultActivity activity;

    ResultMenuListener(AutoBackupResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int i) {
        this.activity.menuPopup.show(this.activity.getMenuImageButton());
        switch (i) {
            case 1:
                // The two zero arguments are passed through to start2 as they stand.
                PhotoTrimSettingActivity.start2(this.activity, 0, 0);
                return;
            case 2:
                FeedbackHelper.open(QuickApp.getInstance());
                return;
            default:
                return;
        }
    }
}
