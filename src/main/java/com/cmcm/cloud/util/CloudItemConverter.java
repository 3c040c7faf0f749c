/*
 * Converts CloudDataItem values to CloudMediaItem by casting, either one at a time or for a whole
 * raw list.
 */
package com.cmcm.cloud.util;

import com.cmcm.cloud.prefetch.item.CloudDataItem;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.util.ArrayList;
import java.util.List;

public class CloudItemConverter {
    public static CloudMediaItem asCloudItem(CloudDataItem item) {
        // Throws ClassCastException if the item is not a CloudMediaItem.
        return (CloudMediaItem) item;
    }

    /**
     * A null input gives an empty list. An element of the wrong type fails with ClassCastException
     * while the list is being copied.
     */
    public static List toCloudItems(List cloudDataItems) {
        List items = new ArrayList();
        if (cloudDataItems != null) {
            for (CloudDataItem item : (List<CloudDataItem>) cloudDataItems) {
                items.add(asCloudItem(item));
            }
        }
        return items;
    }
}
