/*
 * One formatter built on DateUtils.formatElapsedTime, which takes whole seconds.
 */
package com.jalmebex.ui.backup.helper;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Duration text for the notifications' estimated-time line.
 */
public class ZoomAnimation {

    /**
     * A duration in milliseconds as elapsed time, e.g. "05:30" or "1:05:30".
     */
    public static String formatDuration(Context context, long durationMs) {
        // Negative durations print as zero and milliseconds are truncated, so 1,999 ms shows as
        // "00:01".
        return DateUtils.formatElapsedTime(Math.max(0, durationMs) / 1000);
    }
}
