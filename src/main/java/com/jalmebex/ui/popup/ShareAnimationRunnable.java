/*
 * Posted once the share apps are loaded; it opens callback.outer at the bottom of callback.anchor.
 */
package com.jalmebex.ui.popup;

/**
 * Shows the share popup at the bottom of the anchor once its apps are loaded.
 */
class ShareAnimationRunnable implements Runnable {
    final ShareLoadCallback callback;

    ShareAnimationRunnable(ShareLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.outer.showAtBottom(callback.anchor);
    }
}
