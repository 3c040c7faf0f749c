/*
 * The three task states, declared in life-cycle order.
 */
package com.jalmebex.ui.backup.helper;

/**
 * Life cycle of a CustomAsyncTask: not yet executed, executing, finished.
 */
public enum AsyncStatus {
    PENDING,
    RUNNING,
    FINISHED
}
