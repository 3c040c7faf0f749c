/*
 * MediaScanner.scan drives this contract: onProgress once with 0 first, onItemLoad for each folder
 * with media, and onFinished last.
 */
package com.jalmebex.cache;

/**
 * Events of a gallery load: an item to load its info for, a changed item, a full refresh, and
 * progress counts.
 */
public interface ItemListener {
    void onItemLoad(FolderFile item);

    void onItemChanged(FolderFile item);

    void onRefresh();

    void onProgress(int processed, int total);

    void onFinished(int processed, int total);
}
