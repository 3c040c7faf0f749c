/*
 * Receives the start and the boolean outcome of a BindCheckTask's core service bind.
 */
package com.cmcm.cloud.manager;

public interface BindListener {
    public void onBindStart();

    public void onBindResult(boolean result);
}
