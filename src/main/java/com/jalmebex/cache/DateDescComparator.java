/*
 * Orders FileEntry items by date, newest first, swapping the operands of the ascending version.
 * Equal dates compare names in reversed natural order, so the whole sequence is the ascending one
 * turned around.
 */
package com.jalmebex.cache;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

final class DateDescComparator implements Comparator {

    public int compare(Object obj0, Object obj1) {
        FileEntry file0 = (FileEntry)obj0, file1 = (FileEntry)obj1;
        return compareDateDesc(file0, file1);
    }

    public int compareDateDesc(FileEntry file0, FileEntry file1) {
        int datediff = file1.date - file0.date;
        if (datediff == 0) {
            String name0 = file0.name, name1 = file1.name;
            return NaturalStringComparator.INSTANCE.compareNames(name1, name0);
        }
        return datediff;
    }
}
