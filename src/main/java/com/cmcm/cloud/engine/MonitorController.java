/*
 * Controls scans by type: starting, initialising and releasing them, enabling or disabling,
 * reporting to a ScanCallback, resolving a cloud name to a path, and counting items per type and
 * category.
 */
package com.cmcm.cloud.engine;

import com.cmcm.cloud.e.model.ScanStatusBase;

/**
 * 扫描管理器
 */
public interface MonitorController {

    /**
     * 启动一个指定分类的扫描
     */
    int startScan(int type, boolean force);

    void release();

    void init();

    void setListener(ScanCallback listener);

    ScanStatusBase getTaskManager();

    String resolvePath(String cloudName);

    void setEnabled(boolean b);

    /**
     * 查询指定分类的数量
     */
    int queryCount(int type, int categoryId);

    /**
     * 查询指定分类指定过滤器的数量
     */
    int queryCountFiltered(int type, int categoryId, boolean openSafeBox);
}
