/*
 * Keeps an activity and a callback until it is run, then reports success once, if the activity is
 * still alive.
 */
package com.jalmebex.ui.backup.share;

import android.app.Activity;

import com.jalmebex.ui.backup.share.core.ShareCallback;

/**
 * Delivers the pending share event's success to the callback on the UI thread, unless the
 * activity has gone.
 */
class ShareFinishedRunnable implements Runnable {
    final Activity activity;
    final ShareCallback callback;

    ShareFinishedRunnable(Activity activity, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null callback, a null activity or a finishing activity drops the event silently;
        // onFailure is never called from here.
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onSuccess();
        }
    }
}
