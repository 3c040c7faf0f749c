/*
 * Holds the guide activity and finishes it whenever the title view is clicked.
 */
package com.jalmebex.ui.backup.cloud;

import android.view.View;

/**
 * The title acts as the back button.
 */
class TitleClickListener implements View.OnClickListener {
    final PhotoTrimAutoBackupGuideActivity activity;

    TitleClickListener(PhotoTrimAutoBackupGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
