/*
 * Orders FileEntry items largest first, with ties broken by reversed natural name order. It sorts
 * exactly opposite to the ascending size comparator, and FolderFile uses it for sort code 8.
 */
package com.jalmebex.cache;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

final class SizeDescComparator implements Comparator {

    public int compare(Object obj0, Object obj1) {
        FileEntry file0 = (FileEntry)obj0, file1 = (FileEntry)obj1;
        return compareSizeDesc(file0, file1);
    }

    public int compareSizeDesc(FileEntry file0, FileEntry file1) {
        int sizediff = file1.size < file0.size ? -1 : (file1.size > file0.size ? 1 : 0);
        if (sizediff == 0) {
            String name0 = file0.name, name1 = file1.name;
            return NaturalStringComparator.INSTANCE.compareNames(name1, name0);
        }
        return sizediff;
    }
}
