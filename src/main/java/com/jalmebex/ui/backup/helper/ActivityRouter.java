/*
 * Every entry point forwards to navigate. navigate targets the timeline by class name within this
 * app's package and returns the result of startActivitySafely.
 */
package com.jalmebex.ui.backup.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the cloud timeline with a source page id (the "extra_from" extra it reads, e.g. 0, 13,
 * 22), the same intent as PhotoCloudTimeLineActivity.createIntent. Callers use several names.
 */
public class ActivityRouter {
    /**
     * The class is named by a string, so this helper needs no compile-time reference to the
     * activity.
     */
    private static final String TIMELINE = "com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity";

    public static boolean navigate(Context context, int from) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), TIMELINE);
        intent.putExtra("extra_from", from);
        // If a timeline already exists in the task, it is brought to the front instead of a second
        // one being made.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return ActivityLauncher.startActivitySafely(context, intent);
    }

    public static boolean launch(Context context, int from) {
        return navigate(context, from);
    }

    public static boolean openPage(Context context, int from) {
        return navigate(context, from);
    }

    public static boolean route(Context context, int from) {
        return navigate(context, from);
    }

    public static boolean open(Context context, int from) {
        return navigate(context, from);
    }
}
