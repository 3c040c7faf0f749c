/*
 * Adds an integer type to a FeatureFlag; CloudConfig fills it from the type XML tag.
 */
package com.cmcm.cloud.config;

public class CloudSpaceConfig extends FeatureFlag {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
