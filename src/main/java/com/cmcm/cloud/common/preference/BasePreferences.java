/*
 * Each read and write fetches the SharedPreferences anew from the stored context, name and mode
 * instead of holding one, and every write commits at once.
 */
package com.cmcm.cloud.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.cloud.core.task.CloudTask;

import java.util.List;

/**
 * A CloudTask over the SharedPreferences file of the given name. A store opened outside the main
 * process uses MODE_MULTI_PROCESS, so it reloads the file another process wrote.
 */
public class BasePreferences implements CloudTask {

    private final String name;
    private final Context context;
    private final int mode;

    public BasePreferences(String name, Context context) {
        this(name, context, true);
    }

    public BasePreferences(String name, Context context, boolean isMainProcess) {
        this.name = name;
        // Keeps the application context when there is one, so the store does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The two-argument constructor passes true, so stores built that way use MODE_PRIVATE.
        this.mode = isMainProcess ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS;
    }

    private SharedPreferences prefs() {
        // Fetched per call. With MODE_MULTI_PROCESS, this fetch is where the framework checks for
        // changes written by other processes.
        return context.getSharedPreferences(name, mode);
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        // commit() writes synchronously, and its success flag is ignored here and in the other
        // setters.
        prefs().edit().putBoolean(key, value).commit();
    }

    @Override
    public void setLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    @Override
    public void setInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    @Override
    public void setString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public void removeValues(List keys) {
        // One editor and one commit cover all keys. An entry that isn't a String throws
        // ClassCastException before anything is written.
        SharedPreferences.Editor editor = prefs().edit();
        for (Object key : keys) {
            editor.remove((String) key);
        }
        editor.commit();
    }
}
