/*
 * Filters pictures by an open create_time interval and an optional list of parent paths, ordered
 * by descending create_time. trySetTimeRange checks and stores the bounds, and getSelection
 * assembles only the parts that are set, joining them with AND.
 */
package com.cmcm.cloud.picture.query;

import java.util.List;

public class CreateTimeRangeQuery extends BaseQuery {

    /**
     * -1 means the bound is not set, and both bounds start unset.
     */
    private long startTime = -1;
    private long endTime = -1;
    private List parentPaths;

    public CreateTimeRangeQuery() {
    }

    public CreateTimeRangeQuery(List parentPaths) {
        this.parentPaths = parentPaths;
    }

    @Override
    public String[] getTables() {
        return new String[]{"pictures"};
    }

    @Override
    public String getSelection() {
        StringBuilder sb = new StringBuilder();
        boolean noStart = true;
        // Bounds are strict: start 100 and end 200 give "create_time > 100 AND create_time < 200",
        // while start -1 and end 200 give only "create_time < 200".
        if (startTime != -1) {
            sb.append("create_time").append(" > ").append(startTime);
            noStart = false;
        }
        if (endTime != -1) {
            if (!noStart) {
                sb.append(" AND ");
            }
            sb.append("create_time").append(" < ").append(endTime);
        }

        if (parentPaths != null && !parentPaths.isEmpty()) {
            StringBuilder pathsb = new StringBuilder();
            for (Object item : parentPaths) {
                if(item != null) {
                    pathsb.append("'" + item.toString().replace("'", "''") + "',");
                }
            }
            if (pathsb.length() > 0) {
                pathsb.deleteCharAt(pathsb.length() - 1);
                // AND is added only when a time clause comes before it, so with no bounds and no
                // usable paths the selection is "".
                if (sb.length() > 0) {
                    sb.append(" AND ");
                }
                sb.append("parent_path in (" + pathsb.toString() + ")");
            }
        }
        return sb.toString();
    }

    @Override
    public String getSortOrder() {
        return "CAST(create_time AS LONG) DESC , _id DESC";
    }

    public boolean trySetTimeRange(long startTime, long endTime) {
        // A reversed pair is rejected without touching the stored bounds, so (200, 100) returns
        // false. When endTime is -1 any start is accepted, because there is no upper bound to
        // compare against.
        if (endTime != -1 && startTime > endTime) {
            return false;
        } else {
            this.startTime = startTime;
            this.endTime = endTime;
            return true;
        }
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[0];
    }
}
