/*
 * Handles clicks in the auto-login dialog. It dismisses the dialog, shows the page's loading
 * indicator and signs in. When the monitor service is not bound yet, it binds it first through
 * SignupCallback.
 */
package com.jalmebex.ui.backup.share.ui.intro;

import android.view.View;

import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.manager.ServiceBinder;

class SignupClickListener implements View.OnClickListener {

	final CloudIntroPage page;

	SignupClickListener(CloudIntroPage page) {
		this.page = page;
	}

	public void onClick(View v) {
		page.dismissLoading();
		page.showLoading();
		if (EngineOperator.isMonitorBound()) {
			page.signIn();
		} else {
			ServiceBinder.bindMonitorService(new SignupCallback(this));
		}
	}

}
