/*
 * Handles the two buttons of the dialog shown when the email is already registered. Cancel does
 * nothing. Confirm checks the network first: when online, it hides the keyboard, shows a loading
 * state and calls registerAccount with the email and password captured at construction. When
 * offline, it only shows a no-connection toast.
 */
package com.jalmebex.ui.backup.login;

import android.view.View;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.widget.DialogButtonListener;

class ConfirmDialogListener implements DialogButtonListener {
    final String password;
    final String email;
    final UserRegisterActivity activity;

    ConfirmDialogListener(UserRegisterActivity activity, String email, String password) {
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onLeftClick(View view) {
        // DO NOTHING ON CANCEL
    }

    @Override
    public void onRightClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.hideSoftKeyboard();
            activity.loadingHelper.setStateRes(1, R.string.photostrim_tag_str_loading);
            activity.registerAccount(email, password);
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.photostrim_tag_user_error_no_connection));
        }
    }
}
