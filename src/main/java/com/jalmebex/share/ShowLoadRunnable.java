/*
 * Delayed task posted by ShareResultHolder.refresh that starts loadRecentAndNotify with the holder
 * as its callback.
 */
package com.jalmebex.share;

class ShowLoadRunnable implements Runnable {

    final ShareResultHolder owner;

    ShowLoadRunnable(ShareResultHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loader.loadRecentAndNotify(owner);
    }
}
