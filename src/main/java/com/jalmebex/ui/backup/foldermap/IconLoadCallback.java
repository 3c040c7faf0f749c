/*
 * Carries the target views and a fallback name. Loading can finish on any thread, so the result is
 * handed to IconUpdateRunnable on the handler.
 */
package com.jalmebex.ui.backup.foldermap;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows a loaded icon and label in the views, on the handler's thread.
 */
class IconLoadCallback implements IconCallback {
    final AppIconLoader owner;
    final Handler handler;
    final ImageView iconView;
    final TextView labelView;
    final String defaultName;

    IconLoadCallback(AppIconLoader owner, Handler handler, ImageView iconView, TextView labelView, String defaultName) {
        this.owner = owner;
        this.handler = handler;
        this.iconView = iconView;
        this.labelView = labelView;
        this.defaultName = defaultName;
    }

    @Override
    public void onIconLoaded(String path, AppInfo info, Drawable icon) {
        // The runnable gets this callback, which gives it the views and the default name, plus the
        // icon and the info.
        handler.post(new IconUpdateRunnable(this, icon, info));
    }
}
