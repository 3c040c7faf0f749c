/*
 * Base CloudModule holding a fixed module id, returned by getId; subclasses implement the rest.
 */
package com.cmcm.cloud.prefetch;

public abstract class AbstractCloudModule implements CloudModule {
    private int moduleId;

    public AbstractCloudModule(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getId() {
        return moduleId;
    }
}
