/*
 * Runnable built with an AnimationEndListener; it reaches the guide activity through host.activity
 * and hides the tap tips overlay, doing nothing when the overlay is null or already hidden.
 */
package com.jalmebex.ui.backup.cloud;

import android.view.View;

class HideGuideTask implements Runnable {
    final AnimationEndListener host;

    HideGuideTask(AnimationEndListener animationEndListener) {
        this.host = animationEndListener;
    }

    /**
     * Hides the tap tips overlay if it is visible.
     */
    @Override
    public void run() {
        if (host.activity.tapTipsLayout != null) {
            if (host.activity.tapTipsLayout.getVisibility() == View.VISIBLE) {
                host.activity.tapTipsLayout.setVisibility(View.GONE);
            }
        }
    }
}
