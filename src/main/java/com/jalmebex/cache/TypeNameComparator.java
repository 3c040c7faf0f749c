/*
 * Orders by GalleryList.compareByType, then by compareByName, which uses names or titles depending
 * on the static reverseOrder flag.
 */
package com.jalmebex.cache;

import java.util.Comparator;

final class TypeNameComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((FolderFile) o1, (FolderFile) o2);
    }

    public int compareItems(FolderFile p1, FolderFile p2) {
        int result = GalleryList.compareByType(p1, p2);
        if (result == 0) {
            result = GalleryList.compareByName(p1, p2);
        }
        return result;
    }
}
