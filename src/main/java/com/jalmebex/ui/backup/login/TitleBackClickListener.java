/*
 * Click listener that finishes the forgotten-password activity, so tapping the title closes it.
 */
package com.jalmebex.ui.backup.login;

import android.view.View;

/**
 * The title acts as the back button.
 */
class TitleBackClickListener implements View.OnClickListener {
    final UserForgetKeyActivity activity;

    TitleBackClickListener(UserForgetKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
