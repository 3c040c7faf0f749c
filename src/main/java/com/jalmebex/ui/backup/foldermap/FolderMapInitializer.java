/*
 * Fills in the owner's context, preferences and database paths, records whether a cloud database
 * is already cached, then extracts the bundled one; AppFolderMap runs it on its executor.
 */
package com.jalmebex.ui.backup.foldermap;

import android.preference.PreferenceManager;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.common.storage.CacheDirs;

import java.io.File;

/**
 * initialize the folder-package map db
 */
class FolderMapInitializer implements Runnable {
    final AppFolderMap owner;

    FolderMapInitializer(AppFolderMap map) {
        owner = map;
    }

    @Override
    public void run() {
        owner.context = QuickApp.getAppContext();
        owner.prefs = PreferenceManager.getDefaultSharedPreferences(owner.context);

        File cacheHome = CacheDirs.getCacheDir(QuickApp.getAppContext());
        String appMapCloudDb = "cloud_appinfo_folder_map";
        owner.cloudDbPath = cacheHome.getAbsolutePath() + "/" + appMapCloudDb;

        File filesDir = owner.context.getApplicationContext().getFilesDir();
        // getFilesDir can return null, so a fixed path under the app's data directory is used
        // instead.
        if (filesDir != null) {
            owner.localDbPath = filesDir.getAbsolutePath() + "/" + "appinfo_folder_map";
        } else {
            owner.localDbPath = "/data/data/com.jalmebex.PicFolder/files/appinfo_folder_map";
        }
        // This is set before any query, so openDb picks the cloud copy when it is present.
        owner.cloudDbExists = new File(owner.cloudDbPath).exists();
        owner.setupLocalDb();
    }
}
