/*
 * Resumes CloudIntroPage.loginWithTarget after a monitor service bind. Status 1 continues with
 * loginWithProvider using the saved target and token. Any other status hides the loading indicator
 * and passes -11003 to LoginHelper.handleLoginResult.
 */
package com.jalmebex.ui.backup.share.ui.intro;

import com.jalmebex.ui.backup.login.LoginHelper;
import com.cmcm.cloud.e.connection.BindCallback;

class LoginCallback implements BindCallback {

	final CloudIntroPage page;
	final String target;
	final String token;

	LoginCallback(CloudIntroPage page, String target, String token) {
		this.page = page;
		this.target = target;
		this.token = token;
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onResult(int connectStatus) {
		if (1 == connectStatus) {
			page.loginWithProvider(target, token);
		} else {
			page.hideLoading();
			LoginHelper.handleLoginResult(page.activity, -11003);
		}
	}
}
