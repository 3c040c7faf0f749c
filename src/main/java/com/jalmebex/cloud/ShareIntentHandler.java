/*
 * Once a post URL arrives as an Intent, starts one UrlTaskService job of type 2 for each image in
 * the stored share intent. ACTION_SEND gives one job, and ACTION_SEND_MULTIPLE gives one job per
 * stream.
 */
package com.jalmebex.cloud;

import android.content.Intent;
import android.net.Uri;

import com.jalmebex.ui.gallery.ShareIntentListener;

import java.util.ArrayList;

class ShareIntentHandler implements ShareIntentListener {

    final ShareToCloudActivity activity;
    final String action;
    final Intent intent;

    ShareIntentHandler(ShareToCloudActivity a, String an, Intent i) {
        activity = a;
        action = an;
        intent = i;
    }

    @Override
    public void onIntent(Intent uri) {
        // The target URL is this callback intent's data, while the images come from the stored
        // share intent; any other action starts nothing.
        Uri postUrl = uri.getData();
        if (Intent.ACTION_SEND.equals(action)) {
            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            activity.startService(UrlTaskService.createIntent(activity, 2, imageUri, postUrl));
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            for (Uri u : uris) {
                activity.startService(UrlTaskService.createIntent(activity, 2, u, postUrl));
            }
        }
    }
}
