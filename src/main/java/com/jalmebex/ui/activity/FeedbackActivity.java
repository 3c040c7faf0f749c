/*
 * This screen has no view of its own. It hands off to the feedback page and finishes inside
 * onCreate, so nothing of it stays on the back stack.
 */
package com.jalmebex.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jalmebex.ui.backup.base.FeedbackHelper;

/**
 * The feedback screen of the rate prompt: opens the feedback page of the remote config and closes.
 */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackHelper.open(getApplicationContext());
        finish();
    }
}
