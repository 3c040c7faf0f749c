/*
 * Orders FileEntry items by their date field, oldest first. Equal dates fall back to the natural
 * name order, so every pair of entries gets a definite order for sorting and binary search.
 */
package com.jalmebex.cache;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

final class DateAscComparator implements Comparator {

    public int compare(Object obj0, Object obj1) {
        FileEntry file0 = (FileEntry)obj0, file1 = (FileEntry)obj1;
        return compareDateAsc(file0, file1);
    }

    public int compareDateAsc(FileEntry file0, FileEntry file1) {
        int datediff = file0.date - file1.date;
        if (datediff == 0) {
            String name0 = file0.name, name1 = file1.name;
            return NaturalStringComparator.INSTANCE.compareNames(name0, name1);
        }
        return datediff;
    }
}
