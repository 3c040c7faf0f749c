/*
 * Orders by time, newest first, breaking ties with reversed natural name order. This is sort code
 * 1, which sortFlagsFor picks as the default for non-zero folder types below API 11.
 */
package com.jalmebex.cache;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

final class TimeDescComparator implements Comparator {

    public int compare(Object obj0, Object obj1) {
        FileEntry file0 = (FileEntry)obj0, file1 = (FileEntry)obj1;
        return compareTimeDesc(file0, file1);
    }

    public int compareTimeDesc(FileEntry file0, FileEntry file1) {
        int datediff = file1.time - file0.time;
        if (datediff == 0) {
            String name0 = file0.name, name1 = file1.name;
            return NaturalStringComparator.INSTANCE.compareNames(name1, name0);
        }
        return datediff;
    }
}
