/*
 * Builds rows from ContentValues by column name, limited to COLUMNS, and carries the paging token
 * that listing handlers set.
 */
package com.jalmebex.cloud.drive;

import android.content.ContentValues;
import android.database.MatrixCursor;
import android.provider.DocumentsContract.Document;

/**
 * The rows of a folder listing, one per child document, with the token of the next page (null
 * when the listing is complete).
 */
public class CloudCursor extends MatrixCursor {

    /**
     * Row values are added in this order, so the order fixes each column's index.
     */
    static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE, Document.COLUMN_FLAGS,
            "datetaken", "width", "height", "thumbnail_url"};

    private Object nextToken;

    public CloudCursor() {
        super(COLUMNS);
    }

    public Object getNextToken() {
        return nextToken;
    }

    public void setNextToken(Object token) {
        nextToken = token;
    }

    void addValues(ContentValues values) {
        RowBuilder row = newRow();
        for (String column : COLUMNS) {
            // A column missing from values is added as null.
            row.add(values.get(column));
        }
    }
}
