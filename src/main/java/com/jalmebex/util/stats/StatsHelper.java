package com.jalmebex.util.stats;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs a gallery event to analytics, with an optional value.
 */
public class StatsHelper {

    public static void report(Context context, StatsEvent event) {
        report(context, event, null);
    }

    public static void report(Context context, StatsEvent event, String value) {
        Bundle params = new Bundle();
        if (value != null) {
            params.putString("value", value);
        }
        FirebaseAnalytics.getInstance(context).logEvent(event.name(), params);
    }
}
