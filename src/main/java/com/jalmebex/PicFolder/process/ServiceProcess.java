/*
 * Describes the ":service" background process. On entry it switches the cloud library into scan
 * and monitor mode. At start it binds the monitor service, then initialises and starts the cloud
 * engine after the common init. After start it prepares thumbnail settings and may copy the
 * database and shared preferences to external storage; each export step checks its own DebugConfig
 * switch, so a run with both switches off copies nothing.
 */
package com.jalmebex.PicFolder.process;

import android.content.Context;

import com.cmcm.cloud.CloudEngine;
import com.cmcm.cloud.CloudInitializer;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.base.debug.DebugConfig;
import com.cmcm.cloud.common.util.CloudCacheDirs;
import com.cmcm.cloud.common.util.DatabaseManager;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.e.connection.BindCallback;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.e.callback.ProcessMode;
import com.cmcm.cloud.util.ThumbnailUtils;
import com.cmcm.common.kinfoc.FileHelper;

import java.io.File;

class ServiceProcess extends BaseProcess {
    @Override
    public String getSuffix() {
        return ":service";
    }

    @Override
    public String getName() {
        return "service";
    }

    @Override
    public int getType() {
        return PROCESS_TYPE_SERVICE;
    }

    @Override
    public void onEnter() {
        ProcessMode.enterScanMode();
        ProcessMode.enterMonitorMode();
    }

    @Override
    public void onStart(Context context) {
        super.onStart(context);
        // The bind passes no callback, so its outcome is not observed here.
        EngineOperator.bindMonitorService((BindCallback) null);
        // Binding and cloud init come after super.onStart, so the common app init from BaseProcess
        // has already run.
        CloudInitializer.initCloud(context);
        CloudEngine.start();
    }

    @Override
    public void onPostStart(Context context) {
        super.onPostStart(context);
        ThumbnailUtils.initPreferredConfig(AppContext.getContext());
        exportData();
    }

    private void exportData() {
        exportDatabase("/sdcard/.CM_Cloud/");
        exportPreferences("/sdcard/.CM_Cloud/");
    }

    private void exportDatabase(String destDir) {
        if (DebugConfig.shouldExportDatabase()) {
            // The "test" path only serves to find the database directory; the copied file is the
            // SDK base database in that same folder.
            File databaseFileFrom = AppContext.getContext().getDatabasePath("test");
            if (databaseFileFrom != null) {
                String databaseFromName = "cm_cloud_sdk_base.db";
                String databaseNameTo = "cm_cloud_sdk_base.db";
                String fromPath = databaseFileFrom.getParent() + "/"
                  + databaseFromName;
                String toPath = destDir + databaseNameTo;
                File fileTo = new File(toPath);
                // An old export is deleted first so the copy lands on a fresh file.
                if (fileTo.exists()) {
                    fileTo.delete();
                }
                KLog.debug(LogModule.alone, "数据库文件导出到：" + toPath);
                DatabaseManager.copyFile(fromPath, toPath);
            }
        }

    }

    private void exportPreferences(String destDir) {
        if (DebugConfig.shouldExportPreferences()) {
            String prefsPath = CloudCacheDirs.getSharedPrefsPath(AppContext.getContext());
            // Preferences go into a "shared_prefs/" subfolder of the export directory.
            destDir = destDir + "shared_prefs/";
            File destDirFile = new File(destDir);
            // An existing folder is emptied, and a plain file with that name is deleted so mkdirs
            // can create the folder.
            if (destDirFile.isDirectory()) {
                FileHelper.clearDirectory(destDir);
            } else {
                if (destDirFile.isFile()) {
                    destDirFile.delete();
                }
                destDirFile.mkdirs();
            }
            KLog.debug(LogModule.alone, "配置文件导出到：" + destDir);
            // Copies the whole prefs directory reported by CloudCacheDirs into the prepared
            // folder.
            DatabaseManager.copyDirectory(prefsPath, destDir);
        }
    }
}
