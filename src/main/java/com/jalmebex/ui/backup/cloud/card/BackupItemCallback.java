/*
 * A single-method callback from an auto backup card to its page.
 */
package com.jalmebex.ui.backup.cloud.card;

/**
 * The host page of an AutoBackupCard: its button turns auto backup on.
 */
public interface BackupItemCallback {
    void onAutoBackupEnabled();
}
