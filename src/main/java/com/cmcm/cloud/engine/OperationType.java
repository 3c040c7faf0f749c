/*
 * Kinds of operation that CategoryEngineAdapter turns into Selection2 queries for size and count
 * lookups.
 */
package com.cmcm.cloud.engine;

public enum OperationType {
    AutoBackupable, Restorable, CloudDeletable, Cloud, Local
}
