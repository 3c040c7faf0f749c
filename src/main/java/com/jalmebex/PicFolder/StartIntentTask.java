/*
 * Shows a DriveFragment built from the given intent when run, so the switch can be queued instead
 * of done at once.
 */
package com.jalmebex.PicFolder;

import android.content.Intent;

import com.jalmebex.ui.fragment.DriveFragment;

class StartIntentTask implements Runnable {
    final GalleryActivity activity;
    final Intent intent;
    StartIntentTask( GalleryActivity activity, Intent intent ) {
        this.activity = activity;
        this.intent = intent;
    }
	@Override
	public void run() {
        activity.showFragment( DriveFragment.class, intent, null );
    }
}
