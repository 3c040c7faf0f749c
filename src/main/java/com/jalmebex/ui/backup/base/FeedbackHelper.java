/*
 * Builds the feedback URL from the remote config and the app's language, then opens it with a view
 * intent.
 */
package com.jalmebex.ui.backup.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cmcm.cloud.config.CloudConfig;
import com.jalmebex.ui.backup.helper.ActivityLauncher;
import com.jalmebex.ui.backup.helper.LocaleUtils;

/**
 * Opens the feedback page of the remote config; its URL takes the app's language for %s.
 */
public class FeedbackHelper {
    public static void open(Context context) {
        // The config URL is used as a format string, so any literal percent sign in it must be
        // written as %%.
        String url = String.format(CloudConfig.getInstance().getFeedback().getUrl(),
                LocaleUtils.getInstance(context).getLanguage());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Callers pass the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startActivitySafely(context, intent);
    }
}
