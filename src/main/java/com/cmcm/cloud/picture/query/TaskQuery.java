/*
 * Builds the filter for the tasks table: operate_type and category must equal the set values,
 * which are 0 by default, and when keys are given the key column must be one of them. The setters
 * are plain void methods, so calls cannot be chained.
 */
package com.cmcm.cloud.picture.query;

import java.util.List;

public class TaskQuery extends BaseQuery {

    private int operateType;

    private int category;

    private List keys;

    public void setCategory(int category) {
        this.category = category;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setKeys(List keys) {
        this.keys = keys;
    }

    @Override
    public String[] getTables() {
        return new String[]{"tasks"};
    }

    @Override
    public String getSelection() {
        StringBuilder sb = new StringBuilder();
        sb.append("operate_type").append('=').append(operateType).append(" AND ")
                .append("category").append('=').append(category);

        // For example, operateType 1, category 2 and keys ["k"] give "operate_type=1 AND
        // category=2 AND key in ('k')".
        if (keys != null) {
            sb.append(" AND ").append(buildStringIn("key", keys));
        }
        return sb.toString();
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
