/*
 * Runnable that hides the owner's tap-tips layout when it exists and is visible, reaching it
 * through the host listener's owner.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;

class HideHintRunnable implements Runnable {
	final EnableGuideAnimationListener host;

	HideHintRunnable(EnableGuideAnimationListener host) {
		this.host = host;
	}

	public void run() {
		if ((host.owner.tapTipsLayout != null) && (host.owner.tapTipsLayout.getVisibility() == View.VISIBLE)) {
			host.owner.tapTipsLayout.setVisibility(View.GONE);
		}
	}
}
