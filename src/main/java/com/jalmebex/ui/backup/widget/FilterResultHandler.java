/*
 * msg.obj is passed to applyResults as is, so the sender must put the filter results there;
 * handling runs on the looper this handler was created on.
 */
package com.jalmebex.ui.backup.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.Filter;

/**
 * Applies the suggestion filter's results on the thread that published them.
 */
class FilterResultHandler extends Handler {
    final EmailSuggestionFilter owner;

    FilterResultHandler(EmailSuggestionFilter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.applyResults(msg.obj);
    }
}
