/*
 * Lazily created singleton that forwards scan state to BackupServiceLauncher. The paused query is
 * answered by whether the cloud service is bound, and scanning or paused changes are passed on to
 * start or stop the auto backup task.
 */
package com.cmcm.cloud.engine;

import com.cmcm.cloud.e.callback.ScanStateListener;

/**
 * 扫描状态监听类，根据扫描状态决定是否启动后台备份
 */
public class ScanFacade implements ScanStateListener {

    private static ScanFacade instance = null;

    /** 实例 */
    public synchronized static ScanFacade getInstance() {
        if (instance == null) {
            instance = new ScanFacade();
        }
        return instance;
    }

    @Override
    public boolean isPaused() {
        return BackupServiceLauncher.isCloudServiceBound();
    }

    /**
     * 扫描开始，结束回调，检查是否需要启动后台备份状态
     *
     * @param isScanning 是否正在扫描
     */
    @Override
    public void onScanningChanged(boolean isScanning) {
        BackupServiceLauncher.startAutoBackupTask(isScanning);
    }

    @Override
    public void onPausedChanged(boolean isPaused) {
        BackupServiceLauncher.stopAutoBackupTask(isPaused);
    }
}
