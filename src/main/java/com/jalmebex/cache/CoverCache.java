/*
 * Keeps a persistent map from a folder key to a cover path, stored in the data file
 * "folder_covers". The singleton loads that file once, on the first getInstance call. Lookups go
 * through getCoverByUri or getCover. putCover writes every change back to disk straight away.
 */
package com.jalmebex.cache;

import android.content.Context;
import android.net.Uri;

import com.jalmebex.util.file.FileUtils;
import com.jalmebex.util.store.FileConfigMap;

import java.io.File;

public class CoverCache {
    private static CoverCache instance;

    private final FileConfigMap cache = new FileConfigMap(16);

    public static synchronized CoverCache getInstance(Context context) {
        if (instance == null) {
            instance = new CoverCache();
            instance.openCache(context);
        }
        return instance;
    }

    private void openCache(Context context) {
        File cacheFile = FileUtils.getDataFile(context, "folder_covers");
        cache.load(cacheFile);
    }

    public String getCover(String path) {
        return (String) cache.get(path);
    }

    /**
     * A file-scheme URI is looked up by its bare path, so it shares entries with plain paths. Any
     * other URI is keyed by its full string form.
     */
    public String getCoverByUri(Uri treeUri) {
        if ("file".equals(treeUri.getScheme())) {
            return getCover(treeUri.getPath());
        } else return getCover(treeUri.toString());
    }

    public void putCover(String path, String newPath) {
        if (newPath != null) {
            cache.put(path, newPath);
        } else // remove when no cover is given
            cache.remove(path);
        // Saving after each put or remove keeps the file in step with memory, at the cost of one
        // write per call.
        cache.save();
    }
}
