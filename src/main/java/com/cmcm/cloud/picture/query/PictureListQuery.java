/*
 * Builds the picture-list filter: rows with status 2 or 3 from a mode-5 StatusFilterQuery,
 * optionally cut at a create_time boundary with an insert_index tie-break, and optionally limited
 * to parent paths. Tables, arguments and the base sort order come from the inner status query, so
 * this class adds only selection text. Fluent setters set the boundary and direction before
 * getSelection is called.
 */
package com.cmcm.cloud.picture.query;

import android.text.TextUtils;

import java.util.List;

public class PictureListQuery extends BaseQuery{
    /**
     * Starts at 0, and Long.MAX_VALUE turns the time boundary off.
     */
    private long createTime;
    /**
     * true keeps rows with a larger create_time than createTime, and false keeps rows with a
     * smaller one.
     */
    private boolean useGreater = true;
    private List parentPaths;
    private int insertIndex;

    private StatusFilterQuery statusQuery;
    private String orderPrefix;

    public PictureListQuery() {
        statusQuery = new StatusFilterQuery();
        statusQuery.setStatus(5);
    }

    public PictureListQuery(List parentPaths) {
        this.parentPaths = parentPaths;
        statusQuery = new StatusFilterQuery();
        statusQuery.setStatus(5);
    }

    public PictureListQuery setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public PictureListQuery setUseGreater(boolean useGreater) {
        this.useGreater = useGreater;
        return this;
    }

    public PictureListQuery setParentPaths(List parentPaths) {
        this.parentPaths = parentPaths;
        return this;
    }

    public PictureListQuery setInsertIndex(int insertIndex){
        this.insertIndex = insertIndex;
        return this;
    }

    @Override
    public String[] getTables() {
        return statusQuery.getTables();
    }

    @Override
    public String getSelection() {
        // The status OR is parenthesised so the appended AND terms bind to both statuses: "(status
        // = 2 OR status = 3)".
        String selection = "("+statusQuery.getSelection()+")";
        if (createTime != Long.MAX_VALUE) {
            // With insertIndex 0 the compare is strict. Otherwise rows at exactly createTime
            // also need a larger insert_index. For example, createTime=1000, useGreater=false,
            // insertIndex=7 adds " AND (create_time<1000 OR (create_time=1000 AND insert_index>7))".
            if(insertIndex == 0) {
                // With the defaults, createTime 0 and useGreater true, this appends " AND
                // create_time>0".
                selection += " AND create_time" + (useGreater ? ">" : "<") + createTime;
            }else{
                selection += " AND (create_time" + (useGreater ? ">" : "<") + createTime
                        + " OR (create_time=" + createTime + " AND insert_index>" + insertIndex + "))";
            }
        }
        if (parentPaths != null && !parentPaths.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Object item : parentPaths) {
                if(item != null) {
                    // Null entries are skipped and single quotes doubled, and if every entry is
                    // null no path clause is added.
                    sb.append("'" + item.toString().replace("'", "''") + "',");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
                selection += " AND parent_path in (" + sb.toString() + ")";
            }
        }
        return selection;
    }

    @Override
    public String[] getSelectionArgs() {
        return statusQuery.getSelectionArgs();
    }

    @Override
    public String getSortOrder() {
        // TextUtils.isEmpty treats null and "" alike, so without a prefix the order is
        // "CAST(create_time AS LONG) DESC, insert_index ASC".
        return TextUtils.isEmpty(orderPrefix) ? statusQuery.getSortOrder() : orderPrefix + "," + statusQuery.getSortOrder();
    }

}
