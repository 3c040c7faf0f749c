package com.jalmebex.push.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that finishes as soon as it is created.
 */
public class NullActivity extends Activity {
    /**
     * Calling finish here closes the activity right after it is created, so it shows nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
