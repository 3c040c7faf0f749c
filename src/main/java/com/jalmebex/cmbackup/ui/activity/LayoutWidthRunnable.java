/*
 * Sizes the tab cursor to half the tab layout's width and stores that half in tagOffset, the slide
 * distance for page animations. getWidth returns 0 until the layout is measured; for example, a
 * width of 720 gives 360.
 */
package com.jalmebex.cmbackup.ui.activity;

class LayoutWidthRunnable implements Runnable {

    final PhotoCloudTimeLineActivity activity;

    LayoutWidthRunnable(PhotoCloudTimeLineActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        if (activity.tagCursor == null || activity.tagLayout == null)
            return;
        activity.tagOffset = activity.tagLayout.getWidth() / 2;
        activity.tagCursor.getLayoutParams().width = activity.tagLayout.getWidth() / 2;
    }
}
