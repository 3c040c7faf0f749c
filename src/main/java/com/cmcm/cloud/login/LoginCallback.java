/*
 * Empty interface that CloudLoginManager's constructor accepts as a parameter.
 */
package com.cmcm.cloud.login;

public interface LoginCallback {
}
