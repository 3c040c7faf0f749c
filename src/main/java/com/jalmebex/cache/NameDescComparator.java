/*
 * Reverses the natural name order by swapping the arguments to compareNames rather than negating
 * its result. FolderFile picks it for sort code 4.
 */
package com.jalmebex.cache;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

final class NameDescComparator implements Comparator {

    public int compare(Object obj0, Object obj1) {
        FileEntry file0 = (FileEntry)obj0, file1 = (FileEntry)obj1;
        return compareNameDesc(file0, file1);
    }

    public int compareNameDesc(FileEntry file0, FileEntry file1) {
        String name0 = file0.name, name1 = file1.name;
        return NaturalStringComparator.INSTANCE.compareNames(name1, name0);
    }
}
