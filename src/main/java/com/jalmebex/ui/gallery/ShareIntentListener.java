/*
 * A one-method callback that receives a single intent.
 */
package com.jalmebex.ui.gallery;

import android.content.Intent;

/**
 * Gets the intent that answers a share: its data is where the shared files go.
 */
public interface ShareIntentListener {

    void onIntent(Intent intent);
}
