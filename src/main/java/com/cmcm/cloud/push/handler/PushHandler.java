/*
 * Lazily creates a single HandlerThread on the first post and keeps it, with its Handler, in a
 * static field for the rest of the process. Every post goes through the synchronized getter, so
 * concurrent first calls still create only one thread.
 */
package com.cmcm.cloud.push.handler;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared background thread for short network and disk jobs (config fetches, logins, recent
 * photo loads). Jobs run one after another in the order they were posted.
 */
public class PushHandler {

    private static Handler handler;

    private static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("PushHandler");
            // getLooper blocks until the started thread has prepared its looper, so start must
            // come before it.
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable task) {
        getHandler().post(task);
    }
}
