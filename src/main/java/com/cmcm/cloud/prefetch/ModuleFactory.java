/*
 * Caches CloudModule instances by id in a static SparseArray and creates a module on its first
 * request. Only id 12 is handled, so any other id returns null and nothing is cached for it.
 */
package com.cmcm.cloud.prefetch;

import android.content.Context;
import android.util.SparseArray;

import com.cmcm.cloud.picture.CloudSyncManager;

public class ModuleFactory {

    /**
     * Shared by all callers, so a module created once is reused by later calls with any Context.
     */
    private static SparseArray modules = new SparseArray();

    public static CloudModule getModule(Context context, int moduleId) {
        CloudModule module = (CloudModule) modules.get(moduleId);
        if (module != null) {
            return module;
        }

        switch (moduleId) {

            // 12 is the id of the CloudSyncManager module
            case 12:
                module = new CloudSyncManager(context);
                modules.put(12, module);
                break;

            default:
                break;
        }
        return module;
    }


    /**
     * Builds a new map holding the cached module, so the map can be changed without touching the
     * cache, though the module object itself is shared.
     */
    public static SparseArray createModuleMap(Context context) {
        SparseArray modules = new SparseArray();
        modules.put(12, getModule(context, 12));

        return modules;
    }

}
