/*
 * Lazily creates one shared background HandlerThread on the first request and hands out a Handler
 * bound to its looper.
 */
package com.jalmebex.appsupport;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandlerThread extends HandlerThread {
    private static Handler handler;
    
    private static BackgroundHandlerThread instance;

    public BackgroundHandlerThread() {
        super("BackgroundThread", 0);
    }

    /**
     * Callers must hold the class lock, as getHandler does, or two threads could each create and
     * start a thread.
     */
    private static void ensureStarted() {
        if (instance == null) {
            instance = new BackgroundHandlerThread();
            instance.start();
            handler = new Handler(instance.getLooper());
        }
    }

    public static Handler getHandler() {
        synchronized (BackgroundHandlerThread.class) {
            ensureStarted();
            return handler;
        }
    }
}
