/*
 * Divides by 1024 until the value drops below 1024 or the unit reaches TB, then prints with US
 * formatting so the decimal mark is always a dot.
 */
package com.jalmebex.ui.backup.helper;

import java.util.Locale;

/**
 * Byte counts as text: "512 B", "1.5 KB", "20.3 MB", "2.00 GB".
 */
public class FileSizeFormat {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String formatSize(long bytes) {
        // Counts below 1024 print as integers, negative counts included: -5 gives "-5 B".
        if (bytes < 1024) {
            return bytes + " " + UNITS[0];
        }
        double value = bytes;
        int unit = 0;
        // Example: 1,572,864 is divided twice to 1.5 and prints "1.5 MB". Past TB the value keeps
        // growing, as in "2048.00 TB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // GB and TB keep two decimals, the smaller units one.
        String pattern = unit >= 3 ? "%.2f %s" : "%.1f %s";
        return String.format(Locale.US, pattern, value, UNITS[unit]);
    }

    public static String format(long bytes) {
        return formatSize(bytes);
    }

    /** The size without the space, for labels: "20.3MB". */
    public static String formatSizeLabel(long bytes) {
        return formatSize(bytes).replace(" ", "");
    }
}
