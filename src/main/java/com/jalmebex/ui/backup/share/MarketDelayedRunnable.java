/*
 * Posted to run later; each run builds a fresh GooglePlayTipToast from the stored context and
 * shows it, so every post shows its own tip.
 */
package com.jalmebex.ui.backup.share;

import android.content.Context;

import com.jalmebex.ui.backup.share.ui.activity.GooglePlayTipToast;

/**
 * Shows the rating tip over the store page once it has opened.
 */
class MarketDelayedRunnable implements Runnable {
    final Context context;

    MarketDelayedRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        new GooglePlayTipToast(context).show();
    }
}
