/*
 * Process-wide flag holder, created lazily on the first getInstance call. The volatile field lets
 * any thread read the latest value set, without locking.
 */
package com.jalmebex.ui.backup.helper;

/**
 * Whether a page fade of the cloud screens is running; taps that start scans or menus wait for
 * it to end.
 */
public class FadeAnimation {
    private static FadeAnimation instance;
    private volatile boolean running = false;

    public static synchronized FadeAnimation getInstance() {
        if (instance == null) {
            instance = new FadeAnimation();
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
