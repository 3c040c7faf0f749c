package com.jalmebex.ui.backup.autobackup;

/**
 * The two buttons of AutoBackupRemindDialog, with the remind reason it was built with.
 */
public interface AutoBackupCallback {
    /** The first button ("not now"). */
    void onOperateDone(int reason);

    /** The second button (back up anyway); changed is true if the reason changed meanwhile. */
    void onBackupChanged(int reason, boolean changed);
}
