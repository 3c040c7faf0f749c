/*
 * Selects pictures whose _id is in a given set, rendered by BaseQuery.buildLongIn. For example,
 * ids {4, 9} give "_id in (4,9)", and with no ids set the selection is "".
 */
package com.cmcm.cloud.picture.query;

import java.util.List;

public class IdInQuery extends BaseQuery{

    private long[] ids;

    
    @Override
    public String[] getTables() {
        return new String[] { "pictures" };
    }

    @Override
    public String getSelection() {
        return buildLongIn("_id", ids);
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[0];
    }

    @Override
    public String getSortOrder() {
        return null;
    }

    public IdInQuery setIds(long[] ids) {
        this.ids = ids;
        return this;
    }
    
    public IdInQuery setIdsFromList(List ids) {
        long[] array = new long[ids.size()];
        for (int i =0;i<ids.size();i++) {
            // Each element is cast to Long and unboxed, so an Integer element throws
            // ClassCastException and a null element throws NullPointerException.
            array[i] = (Long) ids.get(i);
        }
        this.ids = array;
        return this;
    }
}
