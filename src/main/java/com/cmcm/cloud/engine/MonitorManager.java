/*
 * Contract for the scan service behind MonitorEngine: auto-backup directories and the enable flag,
 * per-category auto refresh, adding scan directories and pictures, login changes and stopping,
 * plus access to the MonitorController that runs scans.
 */
package com.cmcm.cloud.engine;

import java.util.List;

public interface MonitorManager {
    /**
     * MonitorManagerImpl stops its content observer and initialises the controller here.
     */
    void start();

    /**
     * 设置自动备份的目录
     */
    void setAutoBackupDirs(List locations);

    /**
     * 开启或关闭自动备份
     */
    void setAutoBackupEnabled(boolean autoEna);

    MonitorController getController();

    /**
     * 关闭某个分类的自动刷新
     */
    void disableCategory(int categoryId);

    /**
     * 添加扫描目录
     * 
     * @return 是否有新的目录加入
     */
    boolean addScanDirs(List locations);

    /**
     * 获取状态
     */
    int getState();

    /**
     * 登录状态改变回调
     * 
     * @param code 状态
     */
    int onLoginChanged(int code);

    List addPictures(List paths);

    /**
     * 停止监听
     */
    int stop();

    List getAutoBackupDirs();

    /**
     * 开启某个分类的自动刷新
     */
    void enableCategory(int categoryId);
}
