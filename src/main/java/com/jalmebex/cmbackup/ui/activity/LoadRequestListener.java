/*
 * Turns the widget's fire callback into a call to the activity's ensureCloudSetup.
 */
package com.jalmebex.cmbackup.ui.activity;

import com.jalmebex.ui.backup.widget.SimpleCallback;

class LoadRequestListener implements SimpleCallback {
    
    final PhotoCloudTimeLineActivity activity;
    
    LoadRequestListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFire() {
        activity.ensureCloudSetup();
    }
}
