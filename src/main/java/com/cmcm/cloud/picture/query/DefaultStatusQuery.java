/*
 * Fixed status filter that forwards every Selection2 call to a StatusFilterQuery in mode 4. It
 * yields "status = 1 OR status = 3", ordered by create_time descending and then insert_index
 * ascending.
 */
package com.cmcm.cloud.picture.query;

public class DefaultStatusQuery extends BaseQuery {
    private StatusFilterQuery statusQuery;

    public DefaultStatusQuery() {
        // The mode is set only here, and the class offers no way to change it.
        statusQuery = new StatusFilterQuery();
        statusQuery.setStatus(4);
    }

    @Override
    public String[] getTables() {
        return statusQuery.getTables();
    }

    @Override
    public String getSelection() {
        return statusQuery.getSelection();
    }

    @Override
    public String[] getSelectionArgs() {
        return statusQuery.getSelectionArgs();
    }

    @Override
    public String getSortOrder() {
        return statusQuery.getSortOrder();
    }



}
