/*
 * Finishes the activity when it runs and the gallery has no pages left.
 */
package com.jalmebex.PicFolder;

class FinishIfEmptyTask implements Runnable {
    final GalleryActivity activity;
    FinishIfEmptyTask( GalleryActivity activity ) {
        this.activity = activity;
    }
	@Override
	public void run() {
        if ( activity.getPageCount() == 0 ) {
            activity.finish();
        }
    }
}
