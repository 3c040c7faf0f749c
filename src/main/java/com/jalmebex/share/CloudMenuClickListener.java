/*
 * Handles taps on the menu built by CloudSpaceMenu.showMenu, reporting each tap through
 * CloudActionReport with the item id as the third byte. Id 1 (hide) opens the owner's confirmation
 * dialog before anything is forwarded; ids 2 and 3 (set or cancel password) go straight to the
 * owner's callback if one is set.
 */
package com.jalmebex.share;

import android.view.MenuItem;

import com.cmcm.quickpic.report.CloudActionReport;

class CloudMenuClickListener implements MenuItem.OnMenuItemClickListener {

    final CloudSpaceMenu owner;

    CloudMenuClickListener(CloudSpaceMenu owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int actionId = item.getItemId();
        switch (actionId) {
            case 1:
                CloudActionReport.report((byte) 2, (byte) 2, (byte) 1, (byte)0);
                owner.showHideConfirmDialog();
                break;
            case 2:
                CloudActionReport.report((byte) 2, (byte) 2, (byte) 2, (byte)0);
                if (owner.callback != null)
                    owner.callback.onAction(actionId);
                break;
            case 3:
                CloudActionReport.report((byte) 2, (byte) 2, (byte) 3, (byte)0);
                if (owner.callback != null)
                    owner.callback.onAction(actionId);
                break;
            default:
                break;
        }

        // Returning false reports the click as not consumed.
        return false;
    }
}
