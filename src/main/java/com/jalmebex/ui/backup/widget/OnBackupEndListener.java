/*
 * A single callback without arguments, so listeners learn only that the shown backup ended.
 */
package com.jalmebex.ui.backup.widget;

/**
 * Told by BackupStatusCard when the backup it shows has ended.
 */
public interface OnBackupEndListener {
    void onBackupEnd();
}
