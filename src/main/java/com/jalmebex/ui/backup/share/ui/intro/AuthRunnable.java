/*
 * Runs on the UI thread, posted by CloudIntroPage.updateGuide, to continue login with the account
 * found by the scan. It sets the login session's source page to 8. It then either starts
 * UserAuthActivity directly when the login type is 2, or shows an AutoLoginDialog whose click
 * listener leads to signIn.
 */
package com.jalmebex.ui.backup.share.ui.intro;

import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.ui.backup.login.LoginSession;
import com.jalmebex.ui.backup.login.UserAuthActivity;
import com.jalmebex.ui.backup.share.ui.dialog.AutoLoginDialog;

class AuthRunnable implements Runnable {

	final CloudIntroPage page;

	AuthRunnable(CloudIntroPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		try {
			LoginSession session = LoginSession
					.getInstance(QuickApp.getAppContext());
			session.setSourcePage(8);
			int loginMethod = page.userInfo
					.getLoginType();
			if (loginMethod == 2) {
				UserAuthActivity.start(page.activity,
						2, (byte) 2);
			} else {
				String loginAccount = page.userInfo
						.getDisplayName();
				// Falls back to the account name when the display name is null or empty.
				if (TextUtils.isEmpty(loginAccount)) {
					loginAccount = page.userInfo.getAccountName();
				}
				page.loadingDialog = new AutoLoginDialog(page.activity, loginAccount, loginMethod);
				// initDialogClickListener has to run before setClickListener, because it creates
				// the listener that is passed in.
				page.initDialogClickListener();
				page.loadingDialog.setClickListener(page.dialogClickListener);
				page.loadingDialog.show();
			}
		} catch (Exception e) {

		}
	}
}
