/*
 * Selects pictures whose system_id is in a given long array, using BaseQuery.buildLongIn. For
 * example, {7, 8} gives "system_id in (7,8)", and with no array set the selection is "".
 */
package com.cmcm.cloud.picture.query;

public class SystemIdInQuery extends BaseQuery{

    private long[] systemIds;

    @Override
    public String[] getTables() {
        return new String[] { "pictures" };
    }

    @Override
    public String getSelection() {
        return buildLongIn("system_id", systemIds);
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[0];
    }

    @Override
    public String getSortOrder() {
        return null;
    }

    public void setSystemIds(long[] systemIds) {
        this.systemIds = systemIds;
    }
}
