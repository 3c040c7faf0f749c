/*
 * Notified of changes to a list of items: ranges inserted, changed or moved, and items loaded or
 * updated at a position.
 */
package com.cmcm.cloud.prefetch;

import java.util.List;

public interface ItemChangeListener {

    void onRangeInserted(int token, int count);

    void onRangeChanged(int token, int offset, List list);

    void onRangeMoved(int fromStart, int toStart, int itemCount);

    void onItemsLoaded(int taske, int pos, List items);

    void onItemsUpdated(int token, int pos, List items);
}
