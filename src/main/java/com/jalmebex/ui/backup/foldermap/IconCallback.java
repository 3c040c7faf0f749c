/*
 * Delivers a loaded icon along with its path and app info.
 */
package com.jalmebex.ui.backup.foldermap;

import android.graphics.drawable.Drawable;

interface IconCallback {
    void onIconLoaded(String path, AppInfo info, Drawable icon);
}
