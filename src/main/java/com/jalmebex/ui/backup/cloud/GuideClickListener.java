package com.jalmebex.ui.backup.cloud;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
    final PhotoTrimAutoBackupGuideActivity activity;

    GuideClickListener(PhotoTrimAutoBackupGuideActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the tap tips overlay with an animation if it is not visible yet.
     */
    @Override
    public void onClick(View view) {
        if (activity.tapTipsLayout != null) {
            // The overlay is shown and animated only while hidden; taps while it is visible do
            // nothing.
            if (activity.tapTipsLayout.getVisibility() != View.VISIBLE) {
                activity.tapTipsLayout.setVisibility(View.VISIBLE);
                activity.tapTipsLayout.startAnimation(activity.createBounceAnimation());
            }
        }
    }
}
