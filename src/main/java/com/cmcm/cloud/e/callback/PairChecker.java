/*
 * Callback contract that decides whether a string value matches a given key.
 */
package com.cmcm.cloud.e.callback;

public interface PairChecker {
    boolean matches(String key, String val);
}
