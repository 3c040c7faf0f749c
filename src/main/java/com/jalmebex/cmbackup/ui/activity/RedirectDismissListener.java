/*
 * Dismiss listener that hands off to CloudShareHelper.scheduleDelayedPopup whenever its dialog
 * closes, whether by button, back key or code.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.content.DialogInterface;

/**
 * After the share result dialog closes, the space popup may follow.
 */
class RedirectDismissListener implements DialogInterface.OnDismissListener {
    final CloudShareHelper helper;

    RedirectDismissListener(CloudShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        helper.scheduleDelayedPopup();
    }
}
