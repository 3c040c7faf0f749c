/*
 * Builds the share handler on every creation but opens the gallery as a folder picker only on the
 * first one, then finishes after a single result.
 */
package com.jalmebex.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.ui.gallery.ShareIntentListener;

/**
 * Share target: lets the user pick a folder of one of the app's cloud drives on the gallery's drive
 * pages, then hands the shared streams to ShareIntentHandler for upload into it.
 */
public class ShareToCloudActivity extends Activity {

    private ShareIntentListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        listener = new ShareIntentHandler(this, intent.getAction(), intent);
        // A null state means a first launch. After recreation the picker already open delivers its
        // result, so it is not started again.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE, null, this, GalleryActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            listener.onIntent(data);
        }
        finish();
    }
}
