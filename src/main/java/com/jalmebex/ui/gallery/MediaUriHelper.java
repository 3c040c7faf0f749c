/*
 * One static helper that prefers a MediaStore images uri and falls back to a file uri.
 */
package com.jalmebex.ui.gallery;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.cmcm.cloud.util.MediaStoreUtils;
import com.jalmebex.PicFolder.QuickApp;

import java.io.File;

/** Turns a file path into the uri a picking app returns. */
class MediaUriHelper {

    /**
     * The MediaStore content uri of an image ('I'); a file uri for other types and for images the
     * MediaStore has no row for.
     */
    static Uri toContentUri(String path, char type) {
        if (type == 'I') {
            long id = MediaStoreUtils.getMediaId(QuickApp.getContext(), path);
            // A negative id means the lookup found no row. Id 42 gives the external images content
            // uri with 42 appended.
            if (id >= 0) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        }
        // Non-image types never reach the MediaStore lookup.
        return Uri.fromFile(new File(path));
    }
}
