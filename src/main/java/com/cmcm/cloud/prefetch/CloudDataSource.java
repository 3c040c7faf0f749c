/*
 * Source of cloud items on top of SelectionResolver: it refreshes and resets its contents, reports
 * per-operation timestamps and statuses, counts items matching a Selection2, lists items by cursor
 * and bookmark, and adds or removes items.
 */
package com.cmcm.cloud.prefetch;

import com.cmcm.cloud.picture.query.Selection2;
import com.cmcm.cloud.picture.query.SelectionResolver;

import java.util.List;

public interface CloudDataSource extends SelectionResolver {

    void refresh();

    long getTimestamp(int op);

    void reset();

    int fetchCount(boolean isRefresh, int viewType, Selection2 selection, boolean needsDecode);

    int queryCount(int cid, Selection2 selection);

    int getStatus(int op);

    List listItems(int cursor, long bookmark, int limit);

    void addItems(List list);

    int removeItems(List list);
}
