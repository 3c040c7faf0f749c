/*
 * Completes the auto-login dialog click once the monitor service bind reports back. Status 1 signs
 * in with the scanned account. Any other status shows login error -10003, hides the loading
 * indicator and calls refreshPage, which reruns updateGuide to offer the login again.
 */
package com.jalmebex.ui.backup.share.ui.intro;

import com.jalmebex.ui.backup.login.LoginHelper2;
import com.cmcm.cloud.e.connection.BindCallback;

class SignupCallback implements BindCallback {

	final SignupClickListener signupListener;

	SignupCallback(SignupClickListener signupListener) {
		this.signupListener = signupListener;
	}

	@Override
	public void onReady() {

	}

	@Override
	public void onResult(int connectStatus) {
		if (1 == connectStatus) {
			signupListener.page.signIn();
		} else {
			LoginHelper2.showLoginError(signupListener.page.activity,
					-10003);
			signupListener.page.hideLoading();
			signupListener.page.refreshPage();
		}
	}
}
