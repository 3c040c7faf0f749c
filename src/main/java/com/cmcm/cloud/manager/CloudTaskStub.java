/*
 * Empty concrete class with no members; BackupManager holds a field of this type.
 */
package com.cmcm.cloud.manager;

public class CloudTaskStub {
}
