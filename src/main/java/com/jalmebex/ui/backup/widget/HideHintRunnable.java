package com.jalmebex.ui.backup.widget;

import android.view.View;

class HideHintRunnable implements Runnable {
	final EnableGuideAnimationListener host;

	HideHintRunnable(EnableGuideAnimationListener host) {
		this.host = host;
	}

	/**
	 * Hides the hint only if it exists and is still visible, so a late run has no effect.
	 */
	public void run() {
		if ((host.owner.hintView != null) && (host.owner.hintView.getVisibility() == View.VISIBLE)) {
			host.owner.hintView.setVisibility(View.GONE);
		}
	}
}
