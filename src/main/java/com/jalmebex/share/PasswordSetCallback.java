/*
 * Answers the no-password prompt from CloudSpaceMenu.requestHideCloudSpace: on confirmation it
 * opens MainPreference with request code 104, and otherwise does nothing.
 */
package com.jalmebex.share;

import com.jalmebex.ui.dialog.ConfirmCallback;
import com.jalmebex.ui.activity.MainPreference;

class PasswordSetCallback implements ConfirmCallback {

    final CloudSpaceMenu owner;
    PasswordSetCallback(CloudSpaceMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean isActionConfirmed) {
        if (isActionConfirmed)
            MainPreference.startForResult(owner.context, 104);
    }
}
