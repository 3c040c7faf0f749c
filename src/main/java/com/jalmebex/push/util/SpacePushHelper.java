/*
 * Lazily created singleton over a private SharedPreferences file. It is built from the application
 * context, so it outlives any activity.
 */
package com.jalmebex.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalmebex.PicFolder.QuickApp;

/**
 * Remembers whether the cloud space is low, for the space push.
 */
public class SpacePushHelper {
    private static SpacePushHelper instance;
    private final SharedPreferences prefs;

    private SpacePushHelper(Context context) {
        prefs = context.getSharedPreferences("space_push", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SpacePushHelper getInstance() {
        if (instance == null) {
            instance = new SpacePushHelper(QuickApp.getAppContext());
        }
        return instance;
    }

    public void setSpaceAlert(boolean alert) {
        // apply updates the in-memory value at once and writes it to disk asynchronously.
        prefs.edit().putBoolean("space_alert", alert).apply();
    }
}
