/*
 * A switch that sends backup requests directly to the fallback request type.
 */
package com.cmcm.cloud.net.cloud;

/**
 * Whether backup requests go straight to the fallback request type.
 */
public class HttpConfig {
    public static boolean useFallbackHost = false;
}
