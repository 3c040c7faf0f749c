/*
 * Adds an integer number to a FeatureFlag; CloudConfig fills it from the number tag of its XML.
 */
package com.cmcm.cloud.config;

public class ChannelConfig extends FeatureFlag {
    private int number;

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
