/*
 * Lazily created singleton holding a running scroll total and a refresh flag. Each is changed only
 * through its own method.
 */
package com.jalmebex.ui.backup.helper;

import android.content.Context;

/**
 * Shared scroll state of the gallery grids: the summed scroll distance and a flag that asks the
 * next screen showing the grid to reload it (raised after a logout).
 */
public class ScrollHelper {
    private static ScrollHelper instance;
    private final Context context;
    private boolean needRefresh;
    private int scrolled;

    private ScrollHelper(Context context) {
        this.context = context;
    }

    public static synchronized ScrollHelper getInstance(Context context) {
        if (instance == null) {
            // The application context lives as long as the process, so the singleton never holds
            // an activity. The context passed on later calls is ignored.
            instance = new ScrollHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** dy is positive when the content moves back toward the top. */
    public void onScrolled(int dy) {
        // The total only accumulates: a dy of -30 followed by +30 leaves it where it was.
        scrolled += dy;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
