/*
 * Creates a FileItem for a Uri that carries only a name and a type derived from that name, with no
 * size, times or other metadata.
 */
package com.jalmebex.media;

import android.net.Uri;

import com.jalmebex.data.FileItem;

/**
 * Makes the FileItem shown for a Uri: named after its last path segment and typed by that name.
 */
public class FileItemFactory {
    public static FileItem create(Uri uri) {
        // A Uri without path segments yields an empty name.
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "";
        return new FileItem(FileItem.typeFor(null, name), name, null, 0, 0, 0, 0, null, uri);
    }
}
