/*
 * Static holder with two names for each operation: init and setContext store, and getContext and
 * getInstance read. Reads return null until a setter has run.
 */
package com.cmcm.cloud.common.app;

import android.content.Context;

/**
 * Holder of the application Context for the cloud code; set once at start, read everywhere.
 */
public class AppContext {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void init(Context ctx) {
        setContext(ctx);
    }

    public static Context getContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }
}
