package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Firebase Analytics. Instead of uploading, it keeps the logged event names in
 * memory, where a test or the start command reads them with getEvents, and logs each event with
 * its parameters and the user properties to logcat under "analytics".
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<String, String>();
    private final List<String> events = new ArrayList<String>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public synchronized void logEvent(String name, Bundle params) {
        events.add(name);
        Log.i("analytics", name + " " + params + " " + userProperties);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }
}
