/*
 * Carries one battery reading; level 45 with scale 50 means 90 percent.
 */
package com.cmcm.cloud.core.utils;

/**
 * One reading of the battery: charging or not, and the level out of scale.
 */
public class BatteryInfo {
    public boolean charging;
    public int level;
    public int scale;
}
