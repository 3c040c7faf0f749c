package com.cmcm.cloud.taskstats;

import com.cmcm.cloud.engine.backup.AutoBackupPrefs;

import java.util.Arrays;
import java.util.List;

/**
 * Task 统计信息
 */
public class TaskStats {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile TaskStats instance;

    /**
     * Every counter and key list is kept in this store under keys built by buildKey.
     */
    private AutoBackupPrefs store = AutoBackupPrefs.getInstance();

    public static TaskStats getInstance() {
        if (instance == null) {
            synchronized (TaskStats.class) {
                if (instance == null) {
                    instance = new TaskStats();
                }
            }
        }
        return instance;
    }

    /**
     * Keys are flat strings: category 1, type 2 and "success_count" give
     * "cmcloud_task_info_1_2_success_count". Changing the prefix or separator leaves values
     * already stored unreachable.
     */
    private static String buildKey(int category, int backup_type, String keyword) {
        return "cmcloud_task_info_" + category + "_" + backup_type + "_" + keyword;
    }

    /**
     * 获取成功个数统计
     *
     * @param category 分类
     * @param type     类型
     * @return 个数
     */
    public int getSuccessCount(int category, int type) {
        // Returns 0 when nothing has been stored for this category and type.
        return store.getInt(buildKey(category, type, "success_count"), 0);
    }

    /**
     * 设置成功个数统计
     *
     * @param category 分类
     * @param type     类型
     * @param count    个数
     */
    public void setSuccessCount(int category, int type, int count) {
        store.setInt(buildKey(category, type, "success_count"), count);
    }

    /**
     * 设置成功大小统计
     *
     * @param category 分类
     * @param type     类型
     * @param size     大小
     */
    public void setSuccessSize(int category, int type, long size) {
        store.setLong(buildKey(category, type, "success_size"), size);
    }

    /**
     * 获取失败个数统计
     *
     * @param category 分类
     * @param type     类型
     * @return 个数
     */
    public int getErrorCount(int category, int type) {
        return store.getInt(buildKey(category, type, "error_count"), 0);
    }

    /**
     * 设置失败个数统计
     *
     * @param category 分类
     * @param type     类型
     * @param count    个数
     */
    public void setErrorCount(int category, int type, int count) {
        store.setInt(buildKey(category, type, "error_count"), count);
    }

    /**
     * 设置失败大小统计
     *
     * @param category 分类
     * @param type     类型
     * @param size     大小
     */
    public void setErrorSize(int category, int type, long size) {
        store.setLong(buildKey(category, type, "error_size"), size);
    }

    /**
     * 获取取消个数统计
     *
     * @param category 分类
     * @param type     类型
     * @return 个数
     */
    public int getCancelCount(int category, int type) {
        return store.getInt(buildKey(category, type, "cancel_count"), 0);
    }

    /**
     * 设置取消个数统计
     *
     * @param category 分类
     * @param type     类型
     * @param count    个数
     */
    public void setCancelCount(int category, int type, int count) {
        store.setInt(buildKey(category, type, "cancel_count"), count);
    }

    /**
     * 设置取消大小统计
     *
     * @param category 分类
     * @param type     类型
     * @param size     大小
     */
    public void setCancelSize(int category, int type, long size) {
        store.setLong(buildKey(category, type, "cancel_size"), size);
    }

    /**
     * 设置成功文件key,以逗号拼接保存
     *
     * @param category 分类
     * @param type     类型
     * @param keys     key列表
     */
    public void setSuccessKeys(int category, int type, List keys) {
        // A null list throws here. An empty list stores an empty string.
        if (keys.size() == 0) {
            store.setString(buildKey(category, type, "success_keys"), "");
        } else {
            StringBuilder builder = new StringBuilder();
            for (String key : (List<String>) keys) {
                builder.append(key).append(",");
            }
            // Removes the trailing comma, so ["a", "b"] is stored as "a,b".
            builder.deleteCharAt(builder.length() - 1);
            store.setString(buildKey(category, type, "success_keys"), builder.toString());
        }
    }

    /**
     * 获取成功文件key列表
     *
     * @param category 分类
     * @param type     类型
     * @return key列表
     */
    public List getSuccessKeys(int category, int type) {
        // An empty stored value splits into a list holding one empty string, not an empty list.
        // The list from Arrays.asList is fixed-size, so callers cannot add to it or remove from
        // it.
        String result = store.getString(buildKey(category, type, "success_keys"), "");

        return Arrays.asList(result.split(","));
    }
}
