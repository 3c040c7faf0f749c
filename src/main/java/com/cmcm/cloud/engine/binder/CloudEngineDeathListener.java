/*
 * Single-method callback, invoked with no arguments and returning nothing.
 */
package com.cmcm.cloud.engine.binder;

/**
 * Told when the process behind a registered remote callback dies.
 */
public interface CloudEngineDeathListener {
    void onBinderDied();
}
