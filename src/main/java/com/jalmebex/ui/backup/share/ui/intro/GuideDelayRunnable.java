/*
 * Reads the guide view and its fade-out animation from GuideFadeListener when run, so both must be
 * set on the listener before posting.
 */
package com.jalmebex.ui.backup.share.ui.intro;

/**
 * Starts the guide's fade-out; GuideHideListener then hides it and marks the guide done.
 */
class GuideDelayRunnable implements Runnable {
    final GuideFadeListener listener;

    GuideDelayRunnable(GuideFadeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.guideView.startAnimation(listener.fadeOutAnimation);
    }
}
