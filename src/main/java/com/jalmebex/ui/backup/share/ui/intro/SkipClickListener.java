/*
 * Confirm action of the skip and back dialog: it finishes the intro activity, reports the quit
 * click and sets the start-welcome dialog preference to true.
 */
package com.jalmebex.ui.backup.share.ui.intro;

import android.view.View;

class SkipClickListener implements View.OnClickListener {

	final CloudIntroPage page;

	SkipClickListener(CloudIntroPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.activity.finish();
		page.logQuitClick();
		com.cmcm.cloud.config.UiPreferences.getInstance().setNeedShowStartWelcomeUseDialog(
				true);
	}

}
