/*
 * Reacts to a successful cloud count of category 12 by turning cloud parent folders into local
 * scan directories for auto backup. When any directory is new, it starts a local full scan through
 * the owner's controller. The other callbacks of the scan interface are empty, so only count
 * changes have an effect.
 */
package com.cmcm.cloud.engine;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.picture.AutoBackupDirManager;
import com.cmcm.cloud.picture.ThumbnailUtils;
import com.cmcm.cloud.picture.dao.CloudPictureDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class BackupScanListener implements ScanCallback {
    /**
     * Manager whose default directories, backup-time reset and controller this listener uses.
     */
    final MonitorManagerImpl owner;

    BackupScanListener(MonitorManagerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onCountChanged(int categoryID, int coreType, int errorCode) {
        KLog.debug(LogModule.backup, "monitor manager, on scan end, cord id " + categoryID + ", type " + coreType);
        // Only a cloud result (type 2) for category 12 with error code 0 goes on; every other
        // count change is just logged.
        if (categoryID == 12 && coreType == 2 && errorCode == 0) {
            Set<String> cloudPathSet = CloudPictureDao.getInstance(AppContext.getContext()).getCloudParentPathSet();
            List<String> pathList = new ArrayList<>(cloudPathSet.size());
            List<String> scansList = ThumbnailUtils.scanStoragePaths();
            // combine every storage root with every cloud parent path
            for (String path : cloudPathSet) {
                for (String scanPath : scansList) {
                    // Plain string concatenation with no separator added, so 2 storage roots and 3
                    // cloud paths give 6 candidates, and duplicates are kept.
                    pathList.add(scanPath + path);
                }
            }
            // With no backup directories configured, default directories are taken out of the
            // candidates, so they cannot be what marks a directory as new below.
            if (AutoBackupDirManager.getInstance().getBackupDirs().size() == 0) {
                pathList.removeAll(this.owner.getDefaultDirs());
            }
            KLog.debug(LogModule.backup, "monitor manager, on scan end, scan list " + pathList);
            if (pathList.size() != 0) {
                boolean dirAdded = false;
                for (String p : pathList) {
                    // The loop offers every candidate rather than stopping at the first true; any
                    // true result is enough to trigger the rescan.
                    if (AutoBackupDirManager.getInstance().addScanDir(p)) {
                        dirAdded = true;
                    }
                }
                if (dirAdded) {
                    // Defaults are added only here, after a real addition, so a first run with an
                    // empty backup set still ends up including them.
                    if (AutoBackupDirManager.getInstance().getBackupDirs().size() == 0) {
                        AutoBackupDirManager.getInstance().addScanDirs(this.owner.getDefaultDirs());
                    }
                    this.owner.resetAutoBackupTime();
                    // Starts a local (type 1) full scan without auto backup so the newly added
                    // directories get scanned.
                    this.owner.controller.startScan(1, false);
                }
            }
        }
    }

    @Override
    public void onFinished(int coreType) {
    }

    @Override
    public void onPathsAdded(int categoryID, int coreType, List paths) {
    }

    @Override
    public void onPathsRemoved(int categoryID, int coreType, List paths) {
    }

    @Override
    public void onPathsUpdated(int categoryID, int coreType, List paths) {
    }

    @Override
    public void onProgress(int categoryID, int coreType) {
    }

    @Override
    public void onError(int categoryID, int coreType) {
    }
}
