/*
 * Builds a PictureThumbnailLoader from the module stored under key 12 of the shared SparseArray,
 * returning null when no module is stored there. The module is cast to CloudSyncManager, so any
 * other module type under that key throws ClassCastException.
 */
package com.cmcm.cloud.engine;

import android.util.SparseArray;

import com.cmcm.cloud.prefetch.CloudModule;
import com.cmcm.cloud.picture.CloudSyncManager;
import com.cmcm.cloud.picture.PictureThumbnailLoader;

public class SparseCloudInfoSource implements CloudInfoSource {
    private SparseArray categories;

    public SparseCloudInfoSource(SparseArray categories) {
        this.categories = categories;
    }

    @Override
    public PictureThumbnailLoader getCloudInfo() {
        CloudModule module = (CloudModule) categories.get(12);
        if (module != null) {
            return ((CloudSyncManager) module).createStore();
        }
        return null;
    }
}
