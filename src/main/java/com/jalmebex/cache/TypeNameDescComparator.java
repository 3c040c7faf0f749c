/*
 * Orders by GalleryList.compareByType, then by compareByName with the arguments swapped, so names
 * descend while the type grouping keeps its order.
 */
package com.jalmebex.cache;

import java.util.Comparator;

final class TypeNameDescComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((FolderFile) o1, (FolderFile) o2);
    }

    public int compareItems(FolderFile p1, FolderFile p2) {
        int result = GalleryList.compareByType(p1, p2);
        if (result == 0)
            result = GalleryList.compareByName(p2, p1);
        return result;
    }
}
