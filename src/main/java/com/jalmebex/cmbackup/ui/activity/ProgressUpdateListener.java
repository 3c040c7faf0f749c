/*
 * Turns progress callbacks into title updates. While the third value is below the second, it sets
 * hasLoaded and shows a title built up to the third value. Once the third value reaches the
 * second, the title shows the second value and a reset is scheduled.
 */
package com.jalmebex.cmbackup.ui.activity;

class ProgressUpdateListener implements ProgressCallback {

    final PhotoCloudTimeLineActivity activity;

    final long startTime;

    ProgressUpdateListener(PhotoCloudTimeLineActivity activity1, long l) {
        activity = activity1;
        startTime = l;
    }

    @Override
    public void onProgress(long l, long l1, long l2) {
        // With l1 at 100, l2 at 40 shows 40. An l2 of 100 or more shows 100 and posts a
        // ProgressResetRunnable.
        if (l2 < l1) {
            activity.hasLoaded = true;
            activity.setTitleSpannable(activity.buildTitle(startTime, l2, true));
        } else {
            // Show the final value, then reset the title after a second
            activity.setTitleSpannable(activity.buildTitle(startTime, l1, true));
            activity.handler.postDelayed(new ProgressResetRunnable(this, l1), 1000L);
        }
    }
}
