/*
 * Only onAnimationEnd is overridden; it posts a HideHintRunnable on the guide view 1000 ms later,
 * handing it this listener, through which owner can be reached.
 */
package com.jalmebex.ui.backup.widget;

import android.view.animation.Animation;

/**
 * When the guide's bounce animation ends, the tap hint is hidden a moment later.
 */
class EnableGuideAnimationListener extends AnimationListenerAdapter {
    final PhotoTrimEnableAutoBackupGuideView owner;

    EnableGuideAnimationListener(PhotoTrimEnableAutoBackupGuideView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.postDelayed(new HideHintRunnable(this), 1000);
    }
}
