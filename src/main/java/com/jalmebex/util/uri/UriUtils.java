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
}
