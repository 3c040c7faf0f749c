/*
 * On the menu action, hides the cloud space entry on the home screen through the stored preference
 * and the activity's view, then logs the event; the result code is ignored.
 */
package com.jalmebex.ui.backup.autobackup;

import com.jalmebex.share.MenuActionListener;
import com.cmcm.cloud.config.UiPreferences;

class LogoutCallback implements MenuActionListener {
    final PhotoTrimSettingActivity activity;

    LogoutCallback(PhotoTrimSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int result) {
        UiPreferences.getInstance().setHomeCloudSpaceShow(false);
        activity.updateHideCloudSpace(true);
        activity.logEvent20();
    }
}
