/*
 * Null-tolerant column readers for an Android Cursor, a timestamp normalizer that keeps at most 13
 * digits, and helpers that pull dateModified keys or tags out of lists of CloudMediaItem.
 */
package com.cmcm.cloud.picture;

import android.database.Cursor;

import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CursorUtils {
    /**
     * Falls back to defaultValue only when the cursor has no column of that name; a present column
     * is read at the cursor's current row, so the cursor must already be positioned.
     */
    public static String getStringColumn(Cursor cursor, String columnName, String defaultValue) {
        String column = defaultValue;

        int index = cursor.getColumnIndex(columnName);
        if (index != -1) {
            column = cursor.getString(index);
        }

        return column;
    }

    public static int getIntColumn(Cursor cursor, String columnName, int defaultValue) {
        int column = defaultValue;

        int index = cursor.getColumnIndex(columnName);
        if (index != -1) {
            column = cursor.getInt(index);
        }

        return column;
    }

    public static long getLongColumn(Cursor cursor, String columnName, long defaultValue) {
        long column = defaultValue;

        int index = cursor.getColumnIndex(columnName);
        if (index != -1) {
            column = cursor.getLong(index);
        }

        return column;
    }

    /**
     * The shorthand readers default to null for strings, 0 for int and 0L for long.
     */
    public static String getString(Cursor cursor, String columnName) { return getStringColumn(cursor, columnName, null); }

    public static int getInt(Cursor cursor, String columnName) { return getIntColumn(cursor, columnName, 0); }

    public static long getLong(Cursor cursor, String columnName) { return getLongColumn(cursor, columnName, 0L); }

    /**
     * 时间戳超过13位时截取前13位
     *
     * @param milliSeconds 时间戳
     * @return 不超过13位的时间戳
     */
    public static long normalizeTimestamp(long milliSeconds) {
        // Example: 1600000000000123 has 16 digits and becomes 1600000000000; a value with 13 or
        // fewer digits is returned unchanged.
        String timeString = String.valueOf(milliSeconds);
        if (timeString.length() > 13) {
            timeString = timeString.substring(0, 13);
            return Long.parseLong(timeString);
        } else {
            return milliSeconds;
        }
    }

    /**
     * Returns the distinct dateModified values, so items sharing a time collapse to one key; every
     * element must be a CloudMediaItem or the cast fails.
     */
    public static Set collectKeys(List items) {
        Set<Long> keys = new HashSet<Long>();
        for (CloudMediaItem item : (List<CloudMediaItem>) items) {
            keys.add(item.getDateModified());
        }
        return keys;
    }

    /**
     * Keeps list order and duplicates, with one tag per item.
     */
    public static List collectNames(List items) {
        List<String> names = new ArrayList<String>();
        for (CloudMediaItem item : (List<CloudMediaItem>) items) {
            names.add(item.getTag());
        }
        return names;
    }
}
