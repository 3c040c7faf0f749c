/*
 * Contract for per-category data operations keyed by an integer category id: scanning, counting
 * and sizing items selected by a Selection2 query or an OperationType, listing matches, and
 * adding, removing, clearing or resetting a category's data.
 */
package com.cmcm.cloud.engine;

import com.cmcm.cloud.picture.query.Selection2;

import java.util.List;

public interface CategoryEngine {
    void clearCategory(int categoryId);

    /**
     * 执行扫描
     */
    int runScan(boolean reloadAll, int categoryId, int pageSize,
            Selection2 query, boolean loadNomedia);

    /**
     * 根据操作类型获取该操作下所有文件的大小
     */
    long getSize(int categoryId, OperationType opType, List items);

    /**
     * 根据操作类型获取该操作下所有文件的数量
     */
    int countItems(int categoryId, OperationType opType, List items);

    /**
     * 根据查询条件获取符合条件的数据
     */
    List listItems(int categoryId, Selection2 query);

    /**
     * 查询指定分类、指定条件的数据的大小
     */
    long getTotalSize(int categoryId, Selection2 selection2);

    /**
     * 查询指定分类、指定条件的数量
     */
    int countOf(int categoryId, Selection2 selection2);

    /**
     * 重置某个分类
     */
    void resetCategory(int type);

    void addItems(int categoryId, List items);

    /**
     * Returns the count reported by the data source; CategoryEngineAdapter passes it through
     * unchanged.
     */
    int removeItems(int categoryId, List items);
}
