/*
 * Single-constant enum; enum_status_unknown is the only value it can hold.
 */
package com.cmcm.cloud.account.protocol.response.status;

/**
 * State of the cloud account as the login manager knows it; it starts unknown.
 */
public enum CloudStatus {
    enum_status_unknown
}
