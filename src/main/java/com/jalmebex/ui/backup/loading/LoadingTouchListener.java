/*
 * Touch filter for the loading overlay: returning true consumes the event, and false lets it reach
 * the views below.
 */
package com.jalmebex.ui.backup.loading;

import android.view.MotionEvent;
import android.view.View;

/** While the overlay is shown it takes every touch, so the screen below cannot be used. */
class LoadingTouchListener implements View.OnTouchListener {
    final TrimLoadingView loadingView;

    LoadingTouchListener(TrimLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return loadingView.isShowing();
    }
}
