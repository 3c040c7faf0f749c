/*
 * Buttons of the sign-up confirm dialog. Each click sends a LoginReport event, and the right
 * button starts sign-up only when the network is available, otherwise it shows the no-connection
 * toast.
 */
package com.jalmebex.ui.backup.login;

import android.view.View;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.widget.DialogButtonListener;
import com.cmcm.quickpic.report.LoginReport;

class RegisterClickListener implements DialogButtonListener {
    final UserRegisterActivity activity;

    RegisterClickListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        //取消
        LoginReport.report((byte) 2,(byte) 3,(byte) 6);
    }

    /**
     * The right and left button reports differ only in their last byte, 5 against 6.
     */
    @Override
    public void onRightClick(View v) {
        //确定
        LoginReport.report((byte) 2,(byte) 3,(byte) 5);

        if (NetworkUtils.isNetworkAvailable(activity)) {// 检查网络可用
            activity.beginSignUp();
        } else {
            ToastUtil.show(activity, activity.getString(R.string.photostrim_tag_user_error_no_connection));
        }
    }
}
