/*
 * Selects pictures with status 2, optionally only those with server_check=1, and optionally
 * restricted to parent paths given at construction. It supplies a null arguments array and no sort
 * order.
 */
package com.cmcm.cloud.picture.query;

import java.util.List;

public class ServerCheckQuery extends BaseQuery {
    private boolean serverChecked;
    private List parentPaths;

    public ServerCheckQuery() {
    }

    public ServerCheckQuery(List parentPaths) {
        this.parentPaths = parentPaths;
    }

    public ServerCheckQuery setServerChecked(boolean serverChecked) {
        this.serverChecked = serverChecked;
        return this;
    }

    @Override
    public String[] getTables() {
        return new String[] { "pictures" };
    }

    @Override
    public String getSelection() {
        String seletion = "status=2";
        // With the flag set and paths ["/a"], the result is "status=2 AND server_check=1 AND
        // parent_path in ('/a')".
        if (serverChecked) {
            seletion = new StringBuilder().append(seletion).append(" AND ").append("server_check").append("=1")
            .toString();
        }
        if (parentPaths != null && !parentPaths.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Object item : parentPaths) {
                if(item != null) {
                    // Null entries are skipped and quotes doubled. The trailing comma is removed
                    // before the list is closed, and a list holding only nulls adds nothing.
                    sb.append("'" + item.toString().replace("'", "''") + "',");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
                seletion += " AND parent_path in (" + sb.toString() + ")";
            }
        }
        return seletion;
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
