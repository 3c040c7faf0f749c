/*
 * Orders FileEntry items by name alone, using the shared natural string comparison. FolderFile
 * uses this order by default and for sort code 2.
 */
package com.jalmebex.cache;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

final class NameAscComparator implements Comparator {

    public int compare(Object obj0, Object obj1) {
        FileEntry file0 = (FileEntry)obj0, file1 = (FileEntry)obj1;
        return compareNameAsc(file0, file1);
    }

    public int compareNameAsc(FileEntry file0, FileEntry file1) {
        String name0 = file0.name, name1 = file1.name;
        return NaturalStringComparator.INSTANCE.compareNames(name0, name1);
    }
}
