/*
 * Normalizes, splits and joins slash-separated path strings without touching the file system;
 * trimEnd strips trailing separators for the splitting and joining methods but keeps a lone root
 * "/".
 */
package com.cmcm.cloud.common.util;

import android.text.TextUtils;

/**
 * Path strings with '/' separators. A normalized folder path ends with '/', so a name can be
 * appended to it directly and a prefix test does not match a sibling ("/a/b/" is no prefix of
 * "/a/bc/").
 */
public class PathUtils {

    /**
     * Collapses repeated separators and adds a trailing one: "/a//b" gives "/a/b/". Null and ""
     * are returned as given.
     */
    public static String normalize(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        // Any run of two or more slashes becomes one, so "a///b" gives "a/b" before the trailing
        // separator is added.
        path = path.replaceAll("/{2,}", "/");
        return path.endsWith("/") ? path : path + "/";
    }

    public static String normalizePath(String path) { return normalize(path); }

    /** A path already cut from its storage root, as a folder path: "DCIM/Camera" gives "DCIM/Camera/". */
    public static String getRelativePath(String path) { return normalize(path); }

    /**
     * The last name of the path, ignoring a trailing separator: "/a/b.jpg" gives "b.jpg" and
     * "/a/b/" gives "b".
     */
    public static String getLastSegment(String path) {
        if (path == null) {
            return null;
        }
        String trimmed = trimEnd(path);
        // With no slash, lastIndexOf is -1 and the whole name is returned; for "/" trimEnd keeps
        // the root and the result is empty.
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    public static String getFileName(String path) { return getLastSegment(path); }

    /**
     * The extension after the last '.' of the last name, without the dot; null when it has none.
     */
    public static String getExtension(String path) {
        String name = getLastSegment(path);
        if (name == null) {
            return null;
        }
        int index = name.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives "gz", ".hidden" gives "hidden" and "name."
        // gives an empty string.
        return index < 0 ? null : name.substring(index + 1);
    }

    /**
     * Joins two parts with one separator: ("/a/", "/b") gives "/a/b". An empty part gives the
     * other one.
     */
    public static String join(String parent, String child) {
        if (TextUtils.isEmpty(child)) {
            return parent;
        }
        if (TextUtils.isEmpty(parent)) {
            return child;
        }
        String head = trimEnd(parent);
        // Only one leading separator of the child is dropped, so ("/a", "//b") gives "/a//b"; with
        // parent "/" the root is kept and ("/", "b") gives "/b".
        return (head.endsWith("/") ? head : head + "/")
                + (child.startsWith("/") ? child.substring(1) : child);
    }

    public static String joinPath(String parent, String child) { return join(parent, child); }

    private static String trimEnd(String path) {
        int end = path.length();
        // end > 1 stops at the first character, so "///" becomes "/" and never the empty string.
        while (end > 1 && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(0, end);
    }
}
