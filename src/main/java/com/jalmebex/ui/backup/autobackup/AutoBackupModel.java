/*
 * Shared state for the backup folder list: folder items, a thumbnail cache holding half the
 * configured cache size, and per-path selection flags.
 */
package com.jalmebex.ui.backup.autobackup;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.image.cache.ThumbnailCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AutoBackupModel {
    public ArrayList items = new ArrayList();
    public ThumbnailCache thumbnailCache = new ThumbnailCache(QuickApp.config.cacheSize / 2);
    public Map selectedPaths = new HashMap();

    AutoBackupModel() {

    }
}
