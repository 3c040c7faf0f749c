/*
 * Forwards item change events from the prefetch layer to its ScanManager. Insert events notify
 * progress and broadcast a scan start. Changed and updated batches go to notifyScanResult and
 * notifyDelete. Loaded batches go straight to each registered ScanCallback. Move events update the
 * stored ScanStatusBase, report the state and broadcast a scan end.
 */
package com.cmcm.cloud.engine;

import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.prefetch.ItemChangeListener;
import com.cmcm.cloud.e.model.ScanStatusBase;

import java.util.Iterator;
import java.util.List;

class EngineScanListener implements ItemChangeListener {
    final ScanManager owner;

    EngineScanListener(ScanManager engine) {
        owner = engine;
    }

    @Override
    public void onRangeInserted(int scanType, int coreId) {
        owner.notifyProgress(scanType, coreId);
        ScanManager.sendScanStartBroadcast(scanType, coreId);
    }

    @Override
    public void onRangeChanged(int coreId, int type, List items) {
        // A null or empty list is logged and dropped, so ScanManager is never notified with no
        // items. The same rule applies to the two handlers below.
        if (CollectionUtils.isEmpty(items)) {
            KLog.error(LogModule.scan, "onAdded,items is null");
            return;
        } else {
            KLog.info(LogModule.scan, new StringBuilder().append("\u65b0\u589e coreId = ").append(coreId).append(", type = ").append(type).append(", items.size = ").append(items.size())
                    .toString());
            owner.notifyScanResult(type, coreId, items);
            return;
        }
    }

    @Override
    public void onItemsLoaded(int coreId, int type, List items) {
        if (CollectionUtils.isEmpty(items)) {
            KLog.error(LogModule.scan, "onUpdated,items is null");
            return;
        } else {
            KLog.info(LogModule.scan, new StringBuilder().append("\u66f4\u65b0 coreId = ").append(coreId).append(", type = ").append(type).append(", items.size = ").append(items.size())
                    .toString());
            ScanCallback callback;
            // The loop's update clause calls onPathsUpdated after the body has assigned callback.
            // Each entry in owner.listeners therefore gets the items once, in iteration order.
            for (Iterator iterator1 = owner.listeners.iterator(); iterator1.hasNext(); callback.onPathsUpdated(type, coreId, items))
                callback = (ScanCallback)iterator1.next();

            return;
        }
    }

    @Override
    public void onItemsUpdated(int coreId, int type, List items) {
        if (CollectionUtils.isEmpty(items)) {
            KLog.error(LogModule.scan, "onDeleted,items is null");
            return;
        } else {
            KLog.info(LogModule.scan, new StringBuilder().append("\u5220\u9664 coreId = ").append(coreId).append(", type = ").append(type).append(", items.size = ").append(items.size())
                    .toString());
            owner.notifyDelete(type, coreId, items);
            return;
        }
    }

    @Override
    public void onRangeMoved(int coreId, int type, int error) {
        // scanStates is looked up by coreId.
        ScanStatusBase state = (ScanStatusBase)owner.scanStates.get(coreId);
        // Type 2 clears the scanning flag and type 1 clears the paused flag. Any other type leaves
        // the state as it is.
        if (type == 2)
            state.setScanning(false);
        else if (type == 1)
            state.setPaused(false);
        // Only -2201002 is reported as 0. For example, error 5 is passed on as 5, and -2201002
        // becomes 0.
        int code = error != -2201002 ? error : 0;
        owner.notifyScanState(coreId, type, code);
        ScanManager.sendScanEndBroadcast(coreId, type);
    }
}
