/*
 * Holds one shared integer constant, TYPE_BACKUP, equal to 2.
 */
package com.cmcm.cloud.constant;

public class ReportType {
    public static final int TYPE_BACKUP = 2;
}
