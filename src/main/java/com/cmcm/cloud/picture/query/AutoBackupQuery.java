/*
 * Builds the filter for auto-backup candidates in the pictures table: status 1 with
 * auto_backup_check set, optionally excluding cloud-deleted rows, and optionally sorted by time.
 * Both switches are fluent setters, so callers can chain them before reading the selection.
 */
package com.cmcm.cloud.picture.query;

public class AutoBackupQuery extends BaseQuery {
    private boolean excludeDeleted = true;
    private boolean sortByTime = false;

    @Override
    public String[] getTables() {
        return new String[] { "pictures" };
    }

    @Override
    public String getSelection() {
        StringBuilder builder = new StringBuilder();

        // With the defaults this yields "status=1 AND is_cloud_deleted=0 AND auto_backup_check=1",
        // and after setExcludeDeleted(false) the middle term is dropped.
        builder.append("status").append('=').append(1);
        if (excludeDeleted) {
            builder.append(" AND ").append("is_cloud_deleted").append("=0");
        }
        builder.append(" AND ").append("auto_backup_check").append("=1");

        return builder.toString();
    }

    public AutoBackupQuery setExcludeDeleted(boolean excludeDeleted) {
        this.excludeDeleted = excludeDeleted;
        return this;
    }

    @Override
    public String[] getSelectionArgs() {
        return null;
    }

    @Override
    public String getSortOrder() {
        // Sorts by descending create_time, compared numerically through the cast, then by
        // descending _id; null leaves the row order to the database.
        return sortByTime ? "CAST(create_time AS LONG) DESC , _id DESC" : null;
    }

    public AutoBackupQuery setSortByTime(boolean sortByTime) {
        this.sortByTime = sortByTime;
        return this;
    }
}
