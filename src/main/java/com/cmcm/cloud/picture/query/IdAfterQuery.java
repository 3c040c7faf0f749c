/*
 * Selects pictures whose _id exceeds the value set through setAfterId, bound as the single "?"
 * argument. Without a call the value is 0, so the argument is "0".
 */
package com.cmcm.cloud.picture.query;

public class IdAfterQuery extends BaseQuery {
    
    private long afterId;
    @Override
    public String[] getTables() {
        return new String[]{"pictures"};
    }
    @Override
    public String getSelection() {
        return "_id>?";
    }
    @Override
    public String[] getSelectionArgs() {
        return new String[] {String.valueOf(afterId)};
    }
    @Override
    public String getSortOrder() {
        return null;
    }
    
    public IdAfterQuery setAfterId(long aid) {
        this.afterId = aid;
        return this;
    }

}
