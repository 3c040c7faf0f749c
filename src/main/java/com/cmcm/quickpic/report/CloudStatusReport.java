package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class CloudStatusReport extends BaseReport {
    private static final String NAME = "cmqp_cm_cloud_status";
    private static final String KEY_HIDE_USERS = "hide_users";
    private static final String KEY_PASSWORD_USERS = "password_users";
    private static final String KEY_AUTO_BACKUP_USERS = "auto_backup_users";
    private static final String KEY_USER_STATUS = "user_status";

    /**
     * The constructor is private, so report is the only way to create a row.
     */
    private CloudStatusReport() {
        setTableName(NAME);
    }

    @Override
    protected void onReport() {

    }

    @Override
    public void reset() {
        // After the base reset, every column is set back to byte 0.
        super.reset();
        set(KEY_HIDE_USERS, (byte) 0);
        set(KEY_PASSWORD_USERS, (byte) 0);
        set(KEY_AUTO_BACKUP_USERS, (byte) 0);
        set(KEY_USER_STATUS, (byte) 0);
    }

    public static void report(byte hide_users, byte password_users, byte autoBackupUsers, byte userStatus) {
        CloudStatusReport report = new CloudStatusReport();
        report.set(KEY_HIDE_USERS, hide_users);
        report.set(KEY_PASSWORD_USERS, password_users);
        report.set(KEY_AUTO_BACKUP_USERS, autoBackupUsers);
        report.set(KEY_USER_STATUS, userStatus);
        report.send();
    }
}
