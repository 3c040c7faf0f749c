/*
 * Stores each signed-in drive as a JSON string in one private preferences file, where the set of
 * preference keys is the list of drives. add writes an entry and getKeys lists them. getProvider
 * and getClient read an entry back through read, which turns a missing or unparsable entry into
 * null.
 */
package com.jalmebex.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalmebex.cloud.drive.DriveProvider;
import com.jalmebex.cloud.oauth.DriveAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The signed-in cloud drives, kept in the preferences file "cloud_accounts": one JSON entry per
 * drive under its drawer key (provider name and number, e.g. "amazon1"; never a path).
 */
public class CloudAccounts {
    private static final String PREFS = "cloud_accounts";

    /** Keeps the account a sign-in gave for provider; returns the new drive's key. */
    public static String add(Context context, CloudProvider provider, DriveAccount account) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Locale.US keeps the lowercase key the same whatever the device's locale.
        String name = provider.name().toLowerCase(Locale.US);
        // Takes the first unused number: with name1 and name2 stored, the new key is name3, and if
        // name1 were removed it would be taken again.
        int n = 1;
        while (prefs.contains(name + n)) {
            n++;
        }
        try {
            JSONObject json = new JSONObject().put("provider", provider.name()).put("rootId", account.rootId)
                    .put("endpoints", account.endpoints).put("accessToken", account.accessToken);
            // commit writes synchronously, so the entry is on disk by the time the key is
            // returned.
            prefs.edit().putString(name + n, json.toString()).commit();
        } catch (JSONException e) {
            // A JSONException becomes an unchecked IllegalStateException, so add declares no
            // checked exception.
            throw new IllegalStateException(e);
        }
        return name + n;
    }

    /** The keys of the drives, in name order. */
    public static ArrayList<String> getKeys(Context context) {
        ArrayList<String> keys = new ArrayList<String>(
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll().keySet());
        Collections.sort(keys);
        return keys;
    }

    public static CloudProvider getProvider(Context context, String key) {
        JSONObject json = read(context, key);
        // A missing provider field reads as "" and, like an unknown name, makes valueOf throw
        // IllegalArgumentException.
        return json == null ? null : CloudProvider.valueOf(json.optString("provider"));
    }

    /** The client of the drive under key; null when there is none. */
    public static DriveProvider getClient(Context context, String key) {
        JSONObject json = read(context, key);
        return json == null ? null : new DriveProvider(context, new DriveAccount(json.optString("rootId"),
                json.optString("endpoints"), json.optString("accessToken")));
    }

    private static JSONObject read(Context context, String key) {
        String value = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
        try {
            return value == null ? null : new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }
}
