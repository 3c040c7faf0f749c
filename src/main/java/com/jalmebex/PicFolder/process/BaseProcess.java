/*
 * Shared start-up for processes that use the cloud library: onStart runs the app's common init,
 * and onPostStart configures logging and then starts log capture when the build or a debug config
 * asks for it. The two subclasses here call super first in both hooks, so this runs before their
 * own work.
 */
package com.jalmebex.PicFolder.process;

import android.content.Context;

import com.jalmebex.PicFolder.QuickApp;
import com.cmcm.cloud.CloudLogConfig;
import com.cmcm.cloud.base.debug.BuildFlags;
import com.cmcm.cloud.base.debug.DebugConfig;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.logging.core.LogCore;

abstract class BaseProcess implements Process {

    @Override
    public void onStart(Context context) {
        QuickApp.getInstance().initCommon();
    }

    @Override
    public void onPostStart(Context context) {
        // Configuration is applied before enableDebugIfNeeded so LogCore.start runs on a core that
        // is already configured.
        LogCore.configure(CloudLogConfig.getInstance());
        enableDebugIfNeeded();
    }

    @Override
    public boolean needsCloud() {
        return true;
    }

    /**
     * 在可以启用debug模式的版本上启用debug模式
     */
    private void enableDebugIfNeeded() {
        /** 调试版本 */
        boolean shouldRecord = BuildFlags.isDebugBuild();
        /** 配置文件打开了debug模式 */
        boolean shouldExportFiles = DebugConfig.isEnabledByConfig();
        if (shouldRecord || shouldExportFiles) {
            // When both flags hold, only the config-file message is logged; either flag alone
            // still starts LogCore.
            if (shouldExportFiles) {
                KLog.info(LogModule.alone, "debug模式已由配置文件打开");
            } else if (shouldRecord) {
                KLog.info(LogModule.alone, "调试版本自动打开debug模式");
            }
            LogCore.start();
        }
    }

}
