package com.jalmebex.ui.backup.share.ui.activity;

import android.view.View;

import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.widget.menu.ItemClickListener;
import com.cmcm.quickpic.report.CloudActionReport;

class UnregisterMenuListener implements ItemClickListener {
    final UserUnregisterActivity activity;

    UnregisterMenuListener(UserUnregisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int id) {
        // The menu is toggled closed on every click, even for ids other than 1 and 2, which do
        // nothing more.
        activity.overflowMenu.show(activity.getMenuImageButton());
        switch (id) {
            case 1:
                // The report is sent before the sign-in screen opens.
                CloudActionReport.report((byte) 2, (byte) 3, (byte) 8, (byte) 0);
                ShareManager.openLoginFlow(activity, activity.fromSource);
                break;

            case 2:
                activity.showUnregisterConfirm(activity.fromMenuValue);
                break;
        }
    }
}
