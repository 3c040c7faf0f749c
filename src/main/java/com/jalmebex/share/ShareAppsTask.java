/*
 * AsyncTask that queries activities accepting an ACTION_SEND of any image type. It passes the
 * results through the optional AppFilter on the background thread, then hands them to the
 * ShareAppsCallback in onPostExecute on the main thread. With no filter, the raw query result is
 * returned unchanged.
 */
package com.jalmebex.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.jalmebex.ui.backup.helper.ActivityLauncher;

import java.util.List;

public class ShareAppsTask extends AsyncTask<Void, Void, List> {

    private Context context;
    private AppFilter filter;
    private ShareAppsCallback callback;

    public ShareAppsTask(Context context, AppFilter appFilter, ShareAppsCallback callback) {
        this.context = context;
        this.filter = appFilter;
        this.callback = callback;
    }

    @Override
    protected List doInBackground(Void[] params) {
        return queryApps(params);
    }

    protected List queryApps(Void[] params) {
        List apps = queryShareApps();
        if (filter != null) {
            apps = filter.filterApps(apps);
        }
        return apps;
    }

    @Override
    protected void onPostExecute(List apps) {
        notifyCallback(apps);
    }

    protected void notifyCallback(List apps) {
        // The base onPostExecute runs before notifying; with a null callback the result is
        // discarded.
        super.onPostExecute(apps);
        if (callback != null)
            callback.onShareApps(apps);
    }

    public List queryShareApps() {
        Intent intent = new Intent(Intent.ACTION_SEND, (Uri) null);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        List<ResolveInfo> apps = ActivityLauncher.queryActivities(context, intent, 0);
        return apps;
    }
}
