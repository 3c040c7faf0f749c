/*
 * Ignores context; writes only to logcat.
 */
package com.cmcm.cloud.push;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push SDK's delivery reporter (the SDK is not served; its report server is
 * neither): logs the push id with the action and the value.
 */
public class PushReporter {

    public static void report(Context context, int action, String pushId, int value) {
        Log.i("PushReporter", "push " + pushId + ", action " + action + ", value " + value);
    }
}
