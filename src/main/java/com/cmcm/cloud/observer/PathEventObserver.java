package com.cmcm.cloud.observer;

import android.os.FileObserver;

import com.cmcm.cloud.common.util.PathUtils;

/**
 * PathEventObserver is a helper class for {@link android.os.FileObserver}.
 * It acts like a filter, send event to {@link MediaFileWatcher} with full path name.
 */
class PathEventObserver extends FileObserver {

    final MediaFileWatcher owner;
    String path;

    public PathEventObserver(MediaFileWatcher owner, String path, int mask) {
        super(path, mask);
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onEvent(int event, String opPath) {
        // FileObserver passes a path relative to the watched directory, so it is joined onto path
        // to give the owner a full path.
        String fullPath = PathUtils.joinPath(path, opPath);
        owner.onFileEvent(event, fullPath);
    }
}
