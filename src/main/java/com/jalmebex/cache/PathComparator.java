/*
 * Orders FolderFile objects by path alone, equal when the paths match ignoring case, through
 * GalleryList.compareByPath.
 */
package com.jalmebex.cache;

import java.util.Comparator;

final class PathComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return compareItems((FolderFile) a, (FolderFile) b);
    }

    public int compareItems(FolderFile a, FolderFile b) {
        return GalleryList.compareByPath(a, b);
    }
}
