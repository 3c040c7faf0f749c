/*
 * Accepts regular files whose path ThumbnailUtils recognizes as a supported image. When
 * includeHidden is true, it also accepts non-file entries whose names do not start with a dot.
 */
package com.cmcm.cloud.observer;

import com.cmcm.cloud.picture.ThumbnailUtils;

import java.io.File;
import java.io.FileFilter;

public class MediaFileFilter implements FileFilter {

    private boolean includeHidden = false;

    public MediaFileFilter(boolean includeHidden) {
        this.includeHidden = includeHidden;
    }

    @Override
    public boolean accept(File file) {
        if (file.isFile()) {
            if (ThumbnailUtils.isSupportedImage(file.getAbsolutePath())) {
                return true;
            }
        } else if (includeHidden && !file.getName().startsWith(".")) {
            return true;
        }
        return false;
    }
}
