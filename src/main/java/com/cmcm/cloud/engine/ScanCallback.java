/*
 * Receives scan events per category: progress and completion, count changes with a reason, items
 * added, updated or removed with their counts, and errors. MonitorManagerImpl registers a
 * BackupScanListener as this callback.
 */
package com.cmcm.cloud.engine;

import java.util.List;

/**
 * 扫描进度回调
 */
public interface ScanCallback {
    void onFinished(int category);

    void onProgress(int category, int progress);

    /**
     * 个数发生变化
     */
    void onCountChanged(int reason, int category, int count);

    /**
     * 指定分类发生变化
     */
    void onPathsAdded(int category, int added, List items);

    /**
     * 指定分类发生更新
     */
    void onPathsUpdated(int category, int updated, List items);

    /**
     * 指定分类发生删除
     */
    void onPathsRemoved(int category, int removed, List items);

    /**
     * 错误
     */
    void onError(int err, int category);
}
