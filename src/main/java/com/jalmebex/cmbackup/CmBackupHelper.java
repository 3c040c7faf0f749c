/*
 * Process-wide singleton that owns one BackupCache built from the first Context it is given.
 * stopBackup resets that cache, and resetAutoBackup also clears two UiPreferences values.
 * isRunning reads a static flag on BackupCache rather than asking the instance.
 */
package com.jalmebex.cmbackup;

import android.content.Context;

import com.jalmebex.cmbackup.cache.BackupCache;
import com.cmcm.cloud.config.UiPreferences;

public class CmBackupHelper {

    private static CmBackupHelper instance = null;
    private Context context;

    private CmBackupHelper(Context context) {
        this.context = context;
        createController();
    }

    public static synchronized CmBackupHelper getInstance(Context context) {
        if (instance == null) {
            // Context arguments from later calls are ignored.
            instance = new CmBackupHelper(context);
        }

        return instance;
    }

    public BackupCache controller;

    // 建立控制器
    public void createController() {
        controller = new BackupCache(context);
    }

    // 备份状态
    public boolean isRunning() {
        // The flag is static, so it is shared by every BackupCache, not only this controller.
        return BackupCache.running;
    }

    // 停止并重置状态
    public void stopBackup() {
        if (controller != null) {
            controller.reset();
        }
    }

    public void resetAutoBackup() {
        stopBackup();
        UiPreferences.getInstance().setCloudPicLoadEnd(false);
        UiPreferences.getInstance().setPreSuccessBackupPicCount(0);
    }
}
