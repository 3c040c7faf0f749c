/*
 * Tag on horizontal-strip cells: the shown file and its list position.
 */
package com.jalmebex.ui.backup.recent;

import com.jalmebex.cache.FileEntry;

public class PhotoTag {
    public FileEntry photo;
    public int position;
}
