/*
 * Callback contract that answers a boolean for a key, falling back to a default the caller
 * supplies.
 */
package com.cmcm.cloud.e.callback;

public interface FlagChecker {
    boolean check(String key, boolean defVal);
}
