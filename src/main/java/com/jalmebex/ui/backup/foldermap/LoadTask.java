/*
 * Cache task that resolves one folder path through AppIconLoader.loadIcon, with the path as its
 * cache key. It reuses a cached (icon, AppInfo) pair when one is given and otherwise loads a fresh
 * one.
 */
package com.jalmebex.ui.backup.foldermap;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.jalmebex.cache.PressRunnable;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.quickpic.report.ProgressReport;

class LoadTask extends PressRunnable {
    final AppIconLoader owner;
    private String path;
    private IconCallback callback;
    private int flags;

    public LoadTask(AppIconLoader owner, String path, int flags, IconCallback callback) {
        this.owner = owner;
        this.path = path;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    protected Object executeLoad(Object cached) {
        return this.executeLoad((Pair)cached);
    }

    @Override
    public String getKey() {
        return this.path;
    }

    /**
     * The callback runs whenever it is non-null, including after an exception, when the icon is
     * null. Returns the fresh pair only; it returns null when the cached pair was used or loading
     * threw.
     */
    protected Pair executeLoad(Pair cached) {
        AppInfo info = null;
        Pair loaded = null;
        Drawable icon;

        try {
            if(cached == null) {
                loaded = this.owner.loadIcon(this.path, this.flags);
                info = (AppInfo)loaded.second;
                icon = (Drawable)loaded.first;
            } else {
                info = (AppInfo)cached.second;
                icon = (Drawable)cached.first;
                loaded = null;
            }
        } catch (Exception e) {
            ProgressReport.reportValue("LoadTask " + KLog.describeThrowable(e));
            e.printStackTrace();
            icon = null;
        }

        if(this.callback != null) {
            this.callback.onIconLoaded(this.path, info, icon);
        }

        return loaded;
    }
}
