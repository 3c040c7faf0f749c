package com.cmcm.cloud.sync.provider;

/**
 * A batch too large for one binder transaction.
 */
public class BatchTooLargeException extends Exception {
}
