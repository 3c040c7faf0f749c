package com.jalmebex.ui.backup.recent;

import android.view.animation.Animation;

/**
 * Animation event listener for panel transitions.
 *
 * This class handles UI updates after animations complete, specifically updating
 * the list adapter and ensuring thumbnails are loaded properly.
 */
class PanelAnimationListener implements Animation.AnimationListener {
    final RecentPanel panel;

    PanelAnimationListener(RecentPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.panel.listView != null && this.panel.adapter != null) {
            this.panel.listView.setSelection(0);
            this.panel.listView.setAdapter(this.panel.adapter);
        }
        this.panel.loadVisibleThumbnails();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
