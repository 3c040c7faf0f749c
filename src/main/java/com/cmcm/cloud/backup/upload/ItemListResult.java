/*
 * Mutable page holder bound to the ItemQueryRequest that created it. Every field except owner
 * stays at 0, null or false until set.
 */
package com.cmcm.cloud.backup.upload;

import java.util.List;

/**
 * One parsed page of the item query: error code, the page's smallest and largest "ct" tokens, the
 * end flag and the items.
 */
class ItemListResult {
    final ItemQueryRequest owner;
    int errorCode;
    String minCt;
    String maxCt;
    boolean end;
    List items;

    ItemListResult(ItemQueryRequest owner) {
        this.owner = owner;
    }
}
