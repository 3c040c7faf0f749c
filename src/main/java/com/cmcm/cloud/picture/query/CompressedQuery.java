/*
 * Selects pictures with status 2, or with status 3 marked client_compressed=1, optionally
 * restricted to a list of parent paths. Rows are ordered by descending create_time with descending
 * _id breaking ties. The path list is fixed at construction, and the no-argument constructor
 * leaves it null.
 */
package com.cmcm.cloud.picture.query;

import java.util.List;

public class CompressedQuery extends BaseQuery {

    private List parentPaths;

    public CompressedQuery() {
    }

    public CompressedQuery(List parentPaths) {
        this.parentPaths = parentPaths;
    }

    @Override
    public String[] getTables() {
        return new String[]{"pictures"};
    }

    @Override
    public String getSelection() {
        return buildSelection();
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[0];
    }

    @Override
    public String getSortOrder() {
        return "CAST(create_time AS LONG) DESC , _id DESC";
    }

    private String buildSelection() {
        StringBuilder builder = new StringBuilder();

        // The outer parentheses keep the OR together so an appended path filter applies to both
        // branches: "(status=2 OR (client_compressed=1 AND status=3))".
        builder.append("(");

        builder.append("status").append("=").append(2);
        builder.append(" OR ");
        builder.append("(");
        builder.append(compressedClause(true));
        builder.append(" AND ");
        builder.append("status").append("=").append(3);
        builder.append(")");

        builder.append(")");

        if (parentPaths != null && !parentPaths.isEmpty()) {
            StringBuilder pathsb = new StringBuilder();
            // Null entries are skipped and single quotes doubled: ["/a", null] appends " AND
            // parent_path in ('/a')", and a list holding only nulls appends nothing.
            for (Object item : parentPaths) {
                if (item != null) {
                    pathsb.append("'" + item.toString().replace("'", "''") + "',");
                }
            }
            if (pathsb.length() > 0) {
                // Drops the trailing comma left by the loop.
                pathsb.deleteCharAt(pathsb.length() - 1);
                builder.append(" AND parent_path in (" + pathsb.toString() + ")");
            }
        }
        return builder.toString();
    }

    private String compressedClause(boolean compressed) {
        return "client_compressed" + "=" + (compressed ? 1 : 0);
    }
}
