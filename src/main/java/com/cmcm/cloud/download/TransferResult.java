/*
 * Enumerates the five outcomes a transfer can report.
 */
package com.cmcm.cloud.download;

public enum TransferResult {
    SUCCESS, FAIL, REPAIRED, OTHER, RETRY
}
