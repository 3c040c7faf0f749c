/*
 * Starts the timeline activity from the given activity, with an intent that createIntent builds
 * from the request code. As a Runnable, the start can be posted and run later.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

final class StartActivityRunnable implements Runnable {

    final Activity activity;

    final int requestCode;

    StartActivityRunnable(Activity activity1, int i) {
        activity = activity1;
        requestCode = i;
    }

    @Override
    public void run() {
        Intent intent = PhotoCloudTimeLineActivity.createIntent((Context) activity, requestCode);
        // startActivity is used rather than startActivityForResult, so the request code reaches
        // the new screen only through the intent built above.
        activity.startActivity(intent);
    }
}
