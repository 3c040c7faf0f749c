/*
 * Removes a deleted file's record from the MediaStore through MediaStoreUtils, using the app
 * context.
 */
package com.jalmebex.cache;

import com.cmcm.cloud.util.MediaStoreUtils;
import com.jalmebex.PicFolder.QuickApp;

/** Keeps the MediaStore in step when files are deleted. */
public class MediaHelper {

    public void remove(String path) {
        MediaStoreUtils.removeFromMediaStore(QuickApp.getContext(), path);
    }
}
