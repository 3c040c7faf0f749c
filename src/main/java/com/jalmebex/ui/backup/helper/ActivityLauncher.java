package com.jalmebex.ui.backup.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;

import java.util.List;

public final class ActivityLauncher {
    /**
     * Any exception from startActivity, such as no matching activity, becomes false instead of
     * reaching the caller.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The activities that can handle intent, as the package manager lists them for flags.
     */
    public static List<ResolveInfo> queryActivities(Context context, Intent intent, int flags) {
        return context.getPackageManager().queryIntentActivities(intent, flags);
    }

    /** Opens the video file in a player app. */
    public static boolean playVideo(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        return startActivitySafely(activity, intent);
    }

    /** startActivityForResult; false instead of an exception when nothing can handle the intent. */
    public static boolean startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
