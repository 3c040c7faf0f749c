/*
 * Records the current wall-clock time in milliseconds as the last active time in QuickPicConfig.
 */
package com.jalmebex.PicFolder;

import com.cmcm.quickpic.config.QuickPicConfig;

class UpdateTimeTask implements Runnable {
    final GalleryActivity activity;
    UpdateTimeTask( GalleryActivity activity ) {
        this.activity = activity;
    }
	@Override
	public void run() {
        QuickPicConfig.getInstance().setLastActiveTime( System.currentTimeMillis() );
    }
}
