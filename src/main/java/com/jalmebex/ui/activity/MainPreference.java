/*
 * Shows the settings from the main_preference XML. The static helpers build the intent and choose
 * how to start it, based on what kind of context the caller has.
 */
package com.jalmebex.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.ActivityLauncher;

/**
 * The gallery's settings screen. Callers pass the screen to open in the "screen" extra and the
 * caller code in "from"; the browse screen holds the recent-photos settings.
 */
public class MainPreference extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.main_preference);
    }

    /**
     * Opens the browse screen, as the recent panels' settings entry does.
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(context, MainPreference.class);
        // The screen extra is the text of the browse string resource, which selects the screen to
        // open.
        intent.putExtra("screen", context.getString(R.string.browse));
        ActivityLauncher.startActivitySafely(context, intent);
    }

    /**
     * The result comes back to the calling activity under requestCode; other contexts just open
     * the screen.
     */
    public static void startForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, MainPreference.class);
        // Only an Activity can receive a result, so any other context gets a plain start and no
        // result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            ActivityLauncher.startActivitySafely(context, intent);
        }
    }
}
