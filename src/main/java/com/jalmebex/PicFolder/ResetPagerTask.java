/*
 * Reports a drawer stats event with action 1 and source 0, then resets the activity's pager.
 */
package com.jalmebex.PicFolder;

class ResetPagerTask implements Runnable {
    final GalleryActivity activity;
    ResetPagerTask( GalleryActivity activity ) {
        this.activity = activity;
    }
	@Override
	public void run() {
        this.activity.drawerStats.setAction( 1 ).setSource( 0 ).report();
        this.activity.resetPager();
    }
}
