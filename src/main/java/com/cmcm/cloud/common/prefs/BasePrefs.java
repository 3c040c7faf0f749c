/*
 * Pure delegate: every CloudTask call, including getKey, is forwarded to the wrapped task with no
 * added logic.
 */
package com.cmcm.cloud.common.prefs;

import com.cmcm.cloud.core.task.CloudTask;

/**
 * Settings kept in another CloudTask: every read and write goes to the task given at construction.
 */
public class BasePrefs implements CloudTask {

    private final CloudTask task;

    public BasePrefs(CloudTask task) {
        // A null task is accepted here but makes every later call throw NullPointerException.
        this.task = task;
    }

    @Override
    public String getKey() {
        return task.getKey();
    }

    @Override
    public long getLong(String key, long defValue) {
        return task.getLong(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return task.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return task.getInt(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return task.getString(key, defValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        task.setBoolean(key, value);
    }

    @Override
    public void setLong(String key, long value) {
        task.setLong(key, value);
    }

    @Override
    public void setInt(String key, int value) {
        task.setInt(key, value);
    }

    @Override
    public void setString(String key, String value) {
        task.setString(key, value);
    }
}
