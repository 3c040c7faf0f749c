/*
 * Builds the filter for the task_history table. operate and category always match exactly, a date
 * window is added from startDate and endDate, and an optional source_key list is rendered through
 * BaseQuery.buildStringIn. The arguments are null, and the sort order comes from the orderBy
 * field.
 */
package com.cmcm.cloud.picture.query;

import java.util.List;

public class TaskHistoryQuery extends BaseQuery {
    private int operate;
    private int category;
    private List sourceKeys;
    private long startDate = 0;
    private long endDate = 0;
    private String orderBy;

    public TaskHistoryQuery setOperate(int operate) {
        this.operate = operate;
        return this;
    }

    public TaskHistoryQuery setCategory(int category) {
        this.category = category;
        return this;
    }

    public TaskHistoryQuery setSourceKeys(List sourceKeys) {
        this.sourceKeys = sourceKeys;
        return this;
    }

    @Override
    public String[] getTables() {
        return new String[] { "task_history" };
    }

    @Override
    public String getSelection() {
        StringBuilder sb = new StringBuilder();
        sb.append("operate").append('=').append(operate).append(" AND ").
        append("category").append('=').append(category);

        // A value of 0 marks a bound as unset. Only a start gives "date>=S", only an end gives
        // "date<=E", both give the inclusive "date BETWEEN S AND E", and neither adds nothing.
        if (startDate > 0 && endDate == 0) {
            sb.append(" AND ").append("date").append(">=").append(startDate);
        } else if (startDate == 0 && endDate > 0) {
            sb.append(" AND ").append("date").append("<=").append(endDate);
        } else if (startDate > 0 && endDate > 0) {
            sb.append(" AND ").append("date").append(" BETWEEN ").append(startDate).
            append(" AND ").append(endDate);
        }

        // An empty list still appends " AND source_key in ()".
        if (sourceKeys != null) {
            sb.append(" AND ").append(buildStringIn("source_key", sourceKeys));
        }
        return sb.toString();
    }

    @Override
    public String[] getSelectionArgs() {
        return null;
    }

    @Override
    public String getSortOrder() {
        return orderBy;
    }
}
