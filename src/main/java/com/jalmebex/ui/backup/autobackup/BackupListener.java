/*
 * Callbacks the folder adapter makes: a thumbnail loaded for a folder, and a page change.
 */
package com.jalmebex.ui.backup.autobackup;

import com.jalmebex.cache.FolderFile;
import com.jalmebex.util.bitmap.BitmapHolder;

interface BackupListener {

    void onItemLoaded(FolderFile item, Object key, BitmapHolder bitmap);

    void onBackupPageChanged(int pos);
}
