/*
 * Orders FileEntry items smallest first. The long sizes are compared with explicit tests giving
 * -1, 0 or 1, and equal sizes fall back to the natural name order. FolderFile uses this for sort
 * code 7.
 */
package com.jalmebex.cache;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

final class SizeAscComparator implements Comparator {

    public int compare(Object obj0, Object obj1) {
        FileEntry file0 = (FileEntry)obj0, file1 = (FileEntry)obj1;
        return compareSizeAsc(file0, file1);
    }

    public int compareSizeAsc(FileEntry file0, FileEntry file1) {
        int sizediff = file0.size < file1.size ? -1 : (file0.size > file1.size ? 1 : 0);
        if (sizediff == 0) {
            String name0 = file0.name, name1 = file1.name;
            return NaturalStringComparator.INSTANCE.compareNames(name0, name1);
        }
        return sizediff;
    }
}
