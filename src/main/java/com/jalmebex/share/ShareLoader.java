/*
 * Loads recently modified images on background threads for share screens, and resolves readable
 * labels for share sources. loadRecentAsync and loadRecentAndNotify each start a new thread
 * running a runnable that uses the shared scanner. The notify variant then calls notifyGroups,
 * which groups the recent images by folder and reports them through LoadCallback.onList on that
 * same thread. getShareLabel maps a path-like name to an app label through the package manager.
 */
package com.jalmebex.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.util.crypto.CryptoUtils;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.ui.backup.helper.ActivityLauncher;
import com.cmcm.cloud.common.util.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareLoader {

    /**
     * Package-visible so the load runnables can scan with it; one instance serves every load
     * started from this loader.
     */
    ImageFileScanner scanner = new ImageFileScanner();
    private Context context;

    public ShareLoader(Context context) {
        this.context = context;
    }

    /**
     * Each call starts a fresh thread, and the callback runs on that thread, not the main thread.
     */
    public void loadRecentAsync(ResultCallback rc) {
        new Thread(new LoadRecentRunnable(this, rc)).start();
    }

    public void loadRecentAndNotify(LoadCallback lc) {
        new Thread(new LoadRecentNotifyRunnable(this, lc)).start();
    }

    /**
     * Runs on the loader thread after onResult. It always calls onList, with an empty list when no
     * folder yields entries.
     */
    final void notifyGroups(ArrayList filterList, LoadCallback lc) {
        List initList = new ArrayList();
        List folderList = new ArrayList();
        // The first pass collects distinct folder paths in first-seen order; since filterList is
        // sorted newest first, folders with newer images come first.
        for(int i=0; i<filterList.size(); i++) {
            String path = ((FileEntry)filterList.get(i)).folder;
            if(!folderList.contains(path)) {
                folderList.add(path);
            }
        }

        for (int i = 0; i < folderList.size(); i++) {
            String path = (String) folderList.get(i);
            Uri uri = Uri.fromFile(new File(path));
            FolderFile folder = QuickApp.galleryList.getItemByUri(QuickApp.getContext(), uri);
            ArrayList entries = new ArrayList();
            // A group holds all entries of the folder, not only the recent ones, sorted newest
            // first; folders that are not found or are empty are skipped.
            if (folder != null) {
                for (int c = 0; c < folder.getFileCount(); c++) {
                    entries.add(folder.getEntryAt(c));
                }
            }
            if (entries.size() > 0) {
                CryptoUtils.sort(entries, FolderFile.TIME_DESC);
                FolderGroup group = new FolderGroup();
                group.entries = entries;
                group.path = path;
                group.label = fileName(path);
                initList.add(group);
            }
        }

        lc.onList(initList);
    }

    public String getShareLabel(String packageName) {
        if (TextUtils.isEmpty(packageName))
            return null;

        // Takes the text after the last '/': "a/b/com.example" gives "com.example", and a string
        // with no '/' is used whole.
        String app = fileName(packageName);
        // A segment equal to "camera" in any case resolves to the first activity that handles
        // image capture; if there is none, the method falls through to return null.
        if ("camera".equalsIgnoreCase(app)) {
            ResolveInfo camera = findCameraApp();
            if (camera != null)
                return camera.loadLabel(context.getPackageManager()).toString();

        } else {
            // Matching is by substring, so "example" finds "com.example.app", and the first
            // installed package that contains it wins.
            ApplicationInfo ai = findAppInfo(app);
            if (ai == null) {
                return app;
            } else {
                // Falls back to the segment itself when no package matches or the matched label is
                // empty.
                CharSequence label = ai.loadLabel(context.getPackageManager());
                return TextUtils.isEmpty(label) ? app : label.toString();
            }
        }

        return null;
    }

    private ResolveInfo findCameraApp() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        List<ResolveInfo> cameras = ActivityLauncher.queryActivities(context, intent, 0);
        // Returns null when the query finds nothing; otherwise it returns the first result in
        // query order.
        if (CollectionUtils.isEmpty(cameras))
            return null;
        return cameras.get(0);
    }

    private ApplicationInfo findAppInfo(String packageName) {
        if (packageName == null)
            return null;

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo p : packages) {
            // Checks packages in the order the package manager returned them, using contains
            // rather than equality.
            if (p.packageName.contains(packageName))
                return p.applicationInfo;
        }

        return null;
    }

    private String fileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }
}
