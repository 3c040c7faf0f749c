/*
 * View tag holding the file a view shows; BitmapApplyRunnable compares it before drawing.
 */
package com.jalmebex.ui.backup.recent;

import com.jalmebex.cache.FileEntry;

public class ItemTag {
    public FileEntry item;
}
