/*
 * Turns off over-scroll effects on a list view; the SDK check skips the call before Gingerbread,
 * where setOverScrollMode does not exist.
 */
package com.jalmebex.ui.backup.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

/**
 * OverScrollCompat util class.
 */
public class OverScrollCompat {

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void applyOverScroll(AbsListView listView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
