/*
 * Two static helpers around android.net.Uri: one reads a Uri's path, the other builds a "remote"
 * scheme Uri that names a source and a path on it.
 */
package com.jalmebex.util.uri;

import android.net.Uri;

/**
 * Uri helpers.
 */
public final class UriUtils {
    private UriUtils() {
    }

    /** The decoded path of uri ("/a%20b" gives "/a b"). */
    public static String toPath(Uri uri) {
        return uri.getPath();
    }

    /** The URI of a file on a remote source: the source's id as authority, the remote path as path. */
    public static Uri buildRemoteUri(String id, String path) {
        return new Uri.Builder().scheme("remote").authority(id).path(path).build();
    }
}
