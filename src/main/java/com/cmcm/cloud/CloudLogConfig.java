/*
 * Supplies logging settings to the logging core as a lazily created singleton. Debug mode comes
 * from the build flag, and the tag is built once from the current process name. File output,
 * secondary directories and archive handling are all turned off. getLogDir resolves a logs folder
 * under the cloud storage directory and caches it once it exists as a directory.
 */
package com.cmcm.cloud;

import android.content.Context;

import com.jalmebex.PicFolder.process.ProcessManager;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.base.debug.BuildFlags;
import com.cmcm.cloud.common.util.CloudCacheDirs;
import com.cmcm.cloud.logging.core.ScrollController;

import java.io.File;

// cloud 日志配置
public class CloudLogConfig implements ScrollController {
    private static CloudLogConfig instance = null;

    private String logDir = null;
    private boolean debugEnabled = false;
    private String logTag = null;

    private CloudLogConfig() {
        debugEnabled = BuildFlags.isDebugBuild();
        logTag = buildLogTag();
    }

    private String buildLogTag() {
        String sdkTag = ProcessManager.getInstance().getCurrentProcess().getName();
        // For a process named main this yields cm_cloud_sdk_main_log.
        return "cm_cloud_sdk_" + sdkTag + "_log";
    }

    public static synchronized CloudLogConfig getInstance() {
        if (instance == null) {
            instance = new CloudLogConfig();
        }
        return instance;
    }

    @Override
    public Context getContext() {
        return AppContext.getContext();
    }

    @Override
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    @Override
    public String[] getWrapperFileNames() {
        // Wrapper file names are reported only in debug builds; release builds return null.
        return debugEnabled ? new String[] { "CmCloudLog.java", "CmLog.java" } : null;
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    @Override
    public String getLogPrefix() {
        return "";
    }

    @Override
    public boolean onArchived(String logDir, String archiveDir) {
        // Returning false leaves archived logs to the logging core.
        return false;
    }

    @Override
    public String getLogDir() {
        // The path is cached only after the directory is confirmed, so a failed attempt is retried
        // on the next call.
        if (logDir == null) {
            String logsDir = CloudCacheDirs.getStorageDir();
            if (logsDir != null) {
                logsDir += "/logs/";
                File logs = new File(logsDir);
                // replace a plain file in the way by the logs directory
                if (!logs.exists() || logs.isFile()) {
                    // Deleting first clears a plain file with the same name so mkdir can create
                    // the directory.
                    logs.delete();
                    logs.mkdir();
                }
                if (logs.exists() && logs.isDirectory()) {
                    this.logDir = logsDir;
                }
            }
        }

        return logDir;
    }

    @Override
    public String getSecondaryLogDir() {
        return null;
    }

    @Override
    public boolean isFileOutputEnabled() {
        return false;
    }
}
