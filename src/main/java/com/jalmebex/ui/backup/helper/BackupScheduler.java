/*
 * Singleton that decides when to show backup prompts and posts UI refresh work. checkAndMark and
 * TimeUpdateRunnable share the camera photo number stored in CloudSettings as a baseline: marking
 * raises it and time updates lower it. postTimeUpdate, postRefresh and postGridUpdate wrap their
 * work in runnables and hand them to PushHandler. updateQuota stores a count in a static field
 * that getQuota and canBackup read. The scan receiver must be registered before it can be
 * unregistered.
 */
package com.jalmebex.ui.backup.helper;

import android.content.Context;
import android.content.IntentFilter;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.jalmebex.ui.gallery.UiConstants;
import com.jalmebex.ui.view.ImageGridView;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.cloud.push.handler.PushHandler;

public class BackupScheduler {
    /**
     * Static, so every instance sees the same value. It stays 0 until updateQuota runs.
     */
    static int cloudQuota = 0;
    static BackupScheduler instance;
    Context context ;
    ScanReceiver scanReceiver;
    /**
     * How far the file count must grow past the stored baseline before checkAndMark marks again.
     */
    int minIntervalMillis = 10;
    /**
     * Creates the single instance lazily on the first call. Its context always comes from
     * QuickApp.
     */
    public static BackupScheduler getInstance(){
        if(instance == null){
            instance = new BackupScheduler();
        }
        return instance;
    }

    public BackupScheduler(){
        context = QuickApp.getInstance();
    }

    /**
     * Returns true only for items of type 2, only while auto backup is off and the tips are not
     * suppressed, and only when the count grew enough. A true result also saves the new count as
     * the baseline.
     */
    public boolean checkAndMark(FolderFile photo){
        boolean remainMarked = false;
        if(photo.type == 2){
            boolean on = AutoBackupPrefs.getInstance().isAutoBackupSwitch();
            boolean noShowTips =  CloudSettings.getInstance().isAutoBackTipsNoLongerShow();
            if(!on && !noShowTips) {
                long dateMillis = CloudSettings.getInstance().getCameraPhotoNumber();
                // A stored 0 means there is no baseline, so the first check marks. Example: with a
                // baseline of 100, a count of 115 gives 15 > 10, so 115 is saved and true is
                // returned. A count of 108 gives 8, so nothing is marked.
                if(dateMillis == 0 || photo.getFileCount() - dateMillis > minIntervalMillis){
                    CloudSettings.getInstance().setCameraPhotoNumber(photo.getFileCount());
                    remainMarked = true;
                }
            }
        }
        return remainMarked;
    }

    /**
     * Null items are dropped here, so the posted runnable never gets a null item.
     */
    public void postTimeUpdate(FolderFile item){
        if(item == null)return;
        PushHandler.post(new TimeUpdateRunnable(this, item));
    }

    public void postRefresh(){
        PushHandler.post(new RefreshRunnable(this));
    }

    public void postGridUpdate(ImageGridView grid){
        if(grid == null)return;
        PushHandler.post(new GridUpdateRunnable(this, grid));
    }

    /**
     * Counts items of type 6 in the cloud record query and stores the count in the shared static
     * quota.
     */
    final void updateQuota(){
        int c = CloudRecordQuery.getInstance().countItemsOfType(6);
        cloudQuota = c;
    }

    public static int getQuota(){
        return cloudQuota;
    }

    /**
     * The field holds only the latest receiver. Unregister before registering again, or the
     * earlier receiver can no longer be removed here. Registration failures are printed and
     * swallowed.
     */
    public void registerScanReceiver(ImageGridView scanGrid ){
        try {
            scanReceiver = new ScanReceiver(this, scanGrid);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cmcm.cloud.intent.action.scan");
            context.registerReceiver(scanReceiver, filter);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Exceptions, such as the one Android throws for a receiver that was never registered, are
     * printed and ignored.
     */
    public void unregisterScanReceiver(){
        try{
            context.unregisterReceiver(scanReceiver);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when three things hold: the quota is at least the tip threshold, the user
     * is not logged in, and the first-show flag for auto backup is false.
     */
    public boolean canBackup() {
        boolean couldBack = true;
        // already login
        boolean isLogin = CloudInfoManager.getInstance().isCloudEnabled();
        // has space
        boolean hasSpace = false;
        if (CloudInfoManager.getInstance().getFreeSpace() > 0) {
            hasSpace = true;
        }
        // is AutoBackup on
        boolean isAutoBackupCurrentState = AutoBackupPrefs.getInstance().isAutoBackupSwitch();

        // When the user is not logged in, the auto backup state and free space are forced false.
        // Only the quota and the first-show flag can then block the result.
        if(!isLogin){
            isAutoBackupCurrentState = false;
            hasSpace = false;
        }

        if (getQuota() < UiConstants.backupTipThreshold || isAutoBackupCurrentState || isLogin
                || UiPreferences.getInstance().isFirstShowEnterForAutoBack() || hasSpace) {
            couldBack = false;
        }
        return couldBack;
    }
}
