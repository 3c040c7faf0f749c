/*
 * Placeholder hook whose setup() does nothing.
 */
package com.cmcm.cloud;

/**
 * Hook of CloudInitializer.initCoreModules between the logger and the pair checker. Every holder
 * the engine reads is already filled by CloudInitializer itself, so there is nothing left to
 * register here.
 */
class CloudServices {
    static void setup() {
    }
}
