/*
 * Key-value store that sends each read, write and remove either to a local BasePreferences named
 * by key or to a SyncConfigVisitor. ProcessMode.isMonitorMode() is checked on every call. In
 * monitor mode the local store serves the call; otherwise the visitor receives the same arguments
 * plus the store key. Defaults given by the caller are passed unchanged to whichever side answers.
 */
package com.cmcm.cloud.config;

import android.content.Context;

import com.cmcm.cloud.common.preference.BasePreferences;
import com.cmcm.cloud.core.task.CloudTask;
import com.cmcm.cloud.e.callback.ProcessMode;
import com.cmcm.cloud.sync.provider.SyncConfigVisitor;

import java.util.List;

public class PreferenceProxy implements CloudTask {

    /**
     * Used as the local store's name and as the extra argument on each remote call.
     */
    private String key = null;
    private BasePreferences store = null;
    private SyncConfigVisitor remoteStore = null;

    public PreferenceProxy(Context context, String key, SyncConfigVisitor remoteStore) {
        this.key = key;
        this.remoteStore = remoteStore;
        // The local store is built even when calls go to the visitor, so getStore and getName
        // always have an object to use.
        this.store = new BasePreferences(key, context);
    }

    /**
     * Returns the local store in either mode, so using it directly skips the routing below.
     */
    public CloudTask getStore() {
        return this.store;
    }


    @Override
    public String getName() {
        // The name always comes from the local store, never from the visitor.
        return this.store.getName();
    }


    @Override
    public long getLongValue(String name, long defaultValue) {
        // The mode is read on each call, so a mode change takes effect on the next call without
        // rebuilding the proxy.
        if (ProcessMode.isMonitorMode()) {
            return this.store.getLongValue(name, defaultValue);
        } else {
            return this.remoteStore.getLongValue(name, defaultValue, this.key);
        }
    }

    @Override
    public boolean getBooleanValue(String name, boolean defaultValue) {
        if (ProcessMode.isMonitorMode()) {
            return this.store.getBooleanValue(name, defaultValue);
        } else {
            return this.remoteStore.getBooleanValue(name, defaultValue, this.key);
        }
    }


    @Override
    public int getIntValue(String name, int defaultValue) {
        if (ProcessMode.isMonitorMode()) {
            return this.store.getIntValue(name, defaultValue);
        } else {
            return this.remoteStore.getIntValue(name, defaultValue, this.key);
        }
    }


    @Override
    public String getStringValue(String name, String defaultValue) {
        if (ProcessMode.isMonitorMode()) {
            return this.store.getStringValue(name, defaultValue);
        } else {
            return this.remoteStore.getStringValue(name, defaultValue, this.key);
        }
    }


    @Override
    public void setBooleanValue(String name, boolean value) {
        if (ProcessMode.isMonitorMode()) {
            this.store.setBooleanValue(name, value);
        } else {
            this.remoteStore.setBooleanValue(name, value, this.key);
        }
    }

    @Override
    public void setLongValue(String name, long value) {
        if (ProcessMode.isMonitorMode()) {
            this.store.setLongValue(name, value);
        } else {
            this.remoteStore.setLongValue(name, value, this.key);
        }
    }


    @Override
    public void setIntValue(String name, int value) {
        if (ProcessMode.isMonitorMode()) {
            this.store.setIntValue(name, value);
        } else {
            this.remoteStore.setIntValue(name, value, this.key);
        }
    }

    @Override
    public void setStringValue(String name, String value) {
        if (ProcessMode.isMonitorMode()) {
            this.store.setStringValue(name, value);
        } else {
            this.remoteStore.setStringValue(name, value, this.key);
        }
    }

    /**
     * Applies the same routing to removing several keys at once.
     */
    public void removeValues(List keys) {
        if (ProcessMode.isMonitorMode()) {
            this.store.removeValues(keys);
        } else {
            this.remoteStore.removeValues(keys, this.key);
        }
    }
}
