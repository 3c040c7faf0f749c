/*
 * An animation listener that reacts only to the end, where it schedules HideGuideTask.
 */
package com.jalmebex.ui.backup.cloud;

import android.view.animation.Animation;

import com.jalmebex.ui.backup.widget.AnimationListenerAdapter;

/**
 * When the tap tips' bounce animation ends, the tips are hidden a moment later.
 */
class AnimationEndListener extends AnimationListenerAdapter {
    final PhotoTrimAutoBackupGuideActivity activity;

    AnimationEndListener(PhotoTrimAutoBackupGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting on the tips view runs the hide on that view's thread after 1000 ms.
        activity.tapTipsLayout.postDelayed(new HideGuideTask(this), 1000);
    }
}
