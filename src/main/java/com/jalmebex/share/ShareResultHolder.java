/*
 * Process-wide cache of the share screen's recent-image results, filled by ShareLoader through the
 * LoadCallback methods. refresh schedules a load on the main looper one second later, unless
 * results are already ready or loading is flagged. The load itself runs on its own thread, so
 * onResult and onList set these fields from that thread. isReady needs a non-empty result, a
 * non-empty folder list and the loaded flag that onList sets.
 */
package com.jalmebex.share;

import android.os.Handler;
import android.os.Looper;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.d.recent.RecentList;

import java.util.List;

public class ShareResultHolder implements LoadCallback {

    static ShareResultHolder instance;

    RecentList cachedResult = null;
    List cachedList = null;
    boolean loaded = false;
    /**
     * Only setLoading changes this flag; refresh checks it but never sets it.
     */
    boolean loading = false;
    ShareLoader loader = new ShareLoader(QuickApp.getContext());

    private ShareResultHolder() {
    }

    public static ShareResultHolder getInstance() {
        if (instance == null) {
            instance = new ShareResultHolder();
        }

        return instance;
    }

    public void refresh() {
        if (isReady() || isLoading())
            return;
        // Clears loaded so isReady stays false until onList delivers a new folder list.
        loaded = false;
        new Handler(Looper.getMainLooper()).postDelayed(new ShowLoadRunnable(this), 1000);
    }

    @Override
    public void onResult(RecentList recentList) {
        this.cachedResult = recentList;
    }

    @Override
    public void onList(List list) {
        this.cachedList = list;
        this.loaded = true;
    }

    public boolean isReady() {
        return this.cachedResult != null && !this.cachedResult.isEmpty()
                && this.cachedList != null && this.cachedList.size() > 0
                && loaded;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public RecentList getResult() {
        return this.cachedResult;
    }

    public List getList() {
        return this.cachedList;
    }

    /**
     * Empties the cached collections in place but leaves loaded set; isReady still becomes false
     * because the cached list is now empty.
     */
    public void clear() {
        if (this.cachedResult != null) {
            this.cachedResult.clear();
        }
        if (this.cachedList != null && this.cachedList.size() > 0) {
            this.cachedList.clear();
        }
    }
}
