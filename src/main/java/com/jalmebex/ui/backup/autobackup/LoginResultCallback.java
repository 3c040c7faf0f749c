/*
 * Receives the outcome of binding the monitor service on behalf of LoginConfirmListener and either
 * continues with the activity's background work or ends the loading state.
 */
package com.jalmebex.ui.backup.autobackup;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.cmcm.cloud.e.connection.BindCallback;

class LoginResultCallback implements BindCallback {

    final LoginConfirmListener parent;

    LoginResultCallback(LoginConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onReady() {}

    @Override
    public void onResult(int result) {
        // Only a result of 1 continues; any other value hides the loading state and shows the
        // logout failure toast.
        if (1 == result) {
            parent.activity.runInBackground();
        } else {
            parent.activity.trimHelper.hide();
            ToastUtil.show(parent.activity, parent.activity.getString(R.string.login_logout_fail_txt));
        }
    }
}
