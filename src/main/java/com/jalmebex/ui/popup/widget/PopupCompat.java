/*
 * PopupWindow base for the app's popups, whose content starts as an empty placeholder view. setup
 * supplies a transparent background only when none has been set, so it has to run after any
 * background of the caller's own.
 */
package com.jalmebex.ui.popup.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow with the settings the app's popups share: touches outside close it, and without a
 * background of its own it gets a transparent one (which a PopupWindow needs to close on outside
 * touches and the back key).
 */
public class PopupCompat extends PopupWindow {

    public PopupCompat(Context context, int width, int height, boolean focusable) {
        // An empty View is the initial content, so the real content has to be set afterwards.
        super(new View(context), width, height, focusable);
    }

    public void setup() {
        if (getBackground() == null) {
            setBackgroundDrawable(new ColorDrawable(0));
        }
        setOutsideTouchable(true);
    }

    /** New size; a showing window is resized in place. */
    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
        // A hidden window takes the new size when it is next shown; a showing one needs update to
        // apply it now.
        if (isShowing()) {
            update(width, height);
        }
    }
}
