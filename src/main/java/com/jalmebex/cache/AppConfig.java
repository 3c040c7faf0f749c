/*
 * Holds the app's sizes and reads its switches from the default shared preferences on every call,
 * so a changed preference takes effect without rebuilding the object. One instance serves callers
 * under several names, and getConfig, getCloudConfig and getRecentSettings each return that same
 * instance.
 */
package com.jalmebex.cache;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalmebex.PicFolder.QuickApp;

/**
 * The app's switches and sizes, read from the default preferences: the rate button, invites,
 * the recent-photos tips and the gallery display mode; cacheSize is the number of thumbnails a
 * cache holds and itemSize the side of a grid cell in pixels (a quarter of the screen width).
 */
public class AppConfig {
    public int cacheSize = 64;
    public int itemSize;

    public AppConfig(int screenWidth) {
        // Integer division drops the remainder: a width of 1082 also gives 270.
        itemSize = screenWidth / 4;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(QuickApp.getContext());
    }

    public AppConfig getConfig() {
        return this;
    }

    public AppConfig getCloudConfig() {
        return this;
    }

    public AppConfig getRecentSettings() {
        return this;
    }

    /** The rate button is shown. */
    public boolean isEnabled() {
        // The default is true when nothing is stored, as for the other switches.
        return prefs().getBoolean("rate_enabled", true);
    }

    public boolean isInviteEnabled() {
        return prefs().getBoolean("invite_enabled", true);
    }

    public boolean isTipsEnabled() {
        return prefs().getBoolean("recent_tips_enabled", true);
    }

    public int getDisplayMode() {
        // Returns 0 unless a mode was stored.
        return prefs().getInt("display_mode", 0);
    }
}
