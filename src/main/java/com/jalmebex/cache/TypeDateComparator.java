/*
 * Orders by GalleryList.compareByType, then by compareByFolderThenName: folders that hold files
 * come before empty ones, then by name and path.
 */
package com.jalmebex.cache;

import java.util.Comparator;

final class TypeDateComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((FolderFile) o1, (FolderFile) o2);
    }

    public int compareItems(FolderFile p1, FolderFile p2) {
        int result = GalleryList.compareByType(p1, p2);
        if (result == 0)
            result = GalleryList.compareByFolderThenName(p1, p2);
        return result;
    }
}
