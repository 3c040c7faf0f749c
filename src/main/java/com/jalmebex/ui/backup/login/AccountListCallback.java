/*
 * Takes the first entry of an account scan and hands it to LoginController, then posts
 * LoginAccountsTask to the UI thread.
 */
package com.jalmebex.ui.backup.login;

import android.text.TextUtils;

import com.jalmebex.d.cleaner.CleanerCallback;

import java.util.List;

class AccountListCallback implements CleanerCallback {
    final LoginController controller;

    AccountListCallback(LoginController controller) {
        this.controller = controller;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onScanned(List data) {
        if (data != null && data.size() > 0) {
            com.sdk.account.api.model.entity.SdkAccountInfo info = (com.sdk.account.api.model.entity.SdkAccountInfo) data.get(0);
            // An entry without a name or token leaves userInfo unchanged, but the task is still
            // posted for any non-empty list.
            if (info != null && !TextUtils.isEmpty(info.getAccountName()) && !TextUtils.isEmpty(info.getToken())) {
                controller.userInfo = info;
            }
            controller.activity.runOnUiThread(new LoginAccountsTask(this));
        }
    }
}
