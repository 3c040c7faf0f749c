package com.jalmebex.task.error;

/**
 * A task ended because it was cancelled, not because it failed.
 */
public class CanceledException extends Exception {
}
