/*
 * Selects pictures whose status is 3 or 2, and when the cloudDelete flag is set also requires
 * cloud_delete_check=1. No arguments or ordering are supplied.
 */
package com.cmcm.cloud.picture.query;

public class CloudDeleteQuery extends BaseQuery {

    private boolean cloudDelete;

    public CloudDeleteQuery setCloudDelete(boolean cloudDelete) {
        this.cloudDelete = cloudDelete;
        return this;
    }

    @Override
    public String[] getTables() {
        return new String[]{"pictures"};
    }

    @Override
    public String getSelection() {
        // With the flag set the result is "status IN (3,2) AND cloud_delete_check=1".
        return cloudDelete ? new StringBuilder().append("status IN (3,2)")
                .append(" AND ").append("cloud_delete_check")
                .append("=1").toString()
                : "status IN (3,2)";
    }

    @Override
    public String[] getSelectionArgs() {
        return null;
    }

    @Override
    public String getSortOrder() {
        return null;
    }
}
