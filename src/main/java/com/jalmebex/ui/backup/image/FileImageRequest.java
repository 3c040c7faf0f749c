/*
 * A cache-keyed request that decodes a local image file through ImageRequest.decodeFile, turned by
 * a fixed number of degrees.
 */
package com.jalmebex.ui.backup.image;

import android.graphics.Bitmap;

/**
 * A picture file on the device, turned by its orientation in degrees.
 */
public class FileImageRequest extends ImageRequest {
    final String path;
    final int orientation;

    public FileImageRequest(String path, int orientation) {
        this.path = path;
        this.orientation = orientation;
    }

    @Override
    public String getKey() {
        // Type and rotation are part of the key, as in "1:90:/a.jpg". The same file as thumbnail
        // and as full view, or at 0 and at 90 degrees, is therefore cached apart. build must run
        // before the key is read.
        return type + ":" + orientation + ":" + path;
    }

    @Override
    public Bitmap decode(LoadContext context) {
        return decodeFile(path, orientation, context);
    }
}
