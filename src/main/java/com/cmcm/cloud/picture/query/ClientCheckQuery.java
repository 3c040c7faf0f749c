/*
 * Matches pictures by the client_check flag, rendering "client_check=1" or "client_check=0" from a
 * flag set through a fluent setter. It adds no arguments or sort order.
 */
package com.cmcm.cloud.picture.query;

public class ClientCheckQuery extends BaseQuery {
    private boolean clientChecked;
    private String clientCheckClause;

    @Override
    public String[] getTables() {
        return new String[] { "pictures" };
    }

    public ClientCheckQuery setClientChecked(boolean clientChecked) {
        this.clientChecked = clientChecked;
        return this;
    }

    @Override
    public String getSelection() {
        // The clause is rebuilt and stored on every call, so it follows the current flag.
        clientCheckClause = new StringBuilder().append("client_check=").append(clientChecked ? "1" : "0").toString();
        return clientCheckClause;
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
