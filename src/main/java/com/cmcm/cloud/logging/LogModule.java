/*
 * Module names whose enum constant names KLog passes on as log tags.
 */
package com.cmcm.cloud.logging;

public enum LogModule {
    alone,
    login,
    register,
    user,
    scan,
    backup,
    restore,
    delete,
    pay,
    task,
    push,
    network
}
