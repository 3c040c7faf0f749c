/*
 * Selects pictures whose _path is one of a list of strings, rendered by BaseQuery.buildStringIn
 * with quotes doubled. A null list yields "", and an empty list yields "_path in ()".
 */
package com.cmcm.cloud.picture.query;

import java.util.List;

public class PathInQuery extends BaseQuery{
    private List paths;

    @Override
    public String[] getTables() {
        return new String[] { "pictures" };
    }

    @Override
    public String getSelection() {
        return buildStringIn("_path", paths);
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[0];
    }

    @Override
    public String getSortOrder() {
        return null;
    }

    public void setPaths(List paths) {
        this.paths = paths;
    }
}
