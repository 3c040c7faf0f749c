/*
 * Handles menu item clicks for the auto-backup guide activity: it calls show on the activity's
 * popup anchored at menuButton, then opens the share dialog for id 1 and ignores other ids.
 */
package com.jalmebex.ui.backup.cloud;

import android.view.View;

import com.jalmebex.ui.backup.widget.menu.ItemClickListener;

class GuideMenuListener implements ItemClickListener {
    final PhotoTrimAutoBackupGuideActivity activity;

    GuideMenuListener(PhotoTrimAutoBackupGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int i) {
        this.activity.popupMenu.show(this.activity.menuButton);
        switch (i) {
            case 1:
                this.activity.showShareDialog();
            default:
                return;
        }
    }
}
