/*
 * Listens for the cloud picture info and thumb broadcasts and, on either, makes the manager drop
 * its thumbnail and refresh its counts, space text and newest picture.
 */
package com.jalmebex.ui.cloudinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

/**
 * 云信息接收器
 */
class CloudInfoReceiver extends BroadcastReceiver {

    /**
     * Set by CloudInfoManager.initialize before registration; onReceive uses it without a null
     * check.
     */
    CloudInfoManager infoManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            KLog.debug(LogModule.alone, "BaseInfoFileUtil onreceive() return ---1 ");
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            KLog.debug(LogModule.alone, "BaseInfoFileUtil onreceive() return ---2 ");
            return;
        }
        if (action.equals("com.cmcm.cloud.picture.info")
                || action.equals("com.cmcm.cloud.picture.thumb")) {
            KLog.debug(LogModule.alone, "BaseInfoFileUtil onreceive() updateInfo");
            // Recycling first means getCurrentThumb returns null until the next getThumb decodes
            // the refreshed picture.
            infoManager.recycleThumb();
            infoManager.updateSpaceInfo();
        }
    }

}
