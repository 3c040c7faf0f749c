/*
 * Turns a content change in category 8 into a queued local count of category 12, unless category
 * 12's task is already active. Every other category needs no work and returns true, so false comes
 * back only in the active case.
 */
package com.cmcm.cloud.engine;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.observer.ContentChangeListener;

class DataChangeListener implements ContentChangeListener {
    final MonitorManagerImpl owner;

    DataChangeListener(MonitorManagerImpl owner) {
        this.owner = owner;
    }

    @Override
    public boolean onContentChange(int categoryID) {
        KLog.info(LogModule.scan, "监控发现数据改变，类别：" + categoryID);
        switch (categoryID) {
            case 8:
                try {
                    if (this.owner.controller.getTaskManager().isActive()) {
                        KLog.info(LogModule.scan, "scanning " + categoryID);
                        return false;
                    }
                    this.owner.controller.queryCountFiltered(12, 1, false);
                    return true;
                } catch (Exception e) {
                    return true;
                }
            default:
                return true;
        }
    }
}
