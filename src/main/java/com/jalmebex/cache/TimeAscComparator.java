/*
 * Orders FileEntry items by their time field, oldest first, with equal times ordered by natural
 * name. FolderFile selects it for sort code 3; unlike the date comparators, it reads time rather
 * than date.
 */
package com.jalmebex.cache;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

final class TimeAscComparator implements Comparator {

    public int compare(Object obj0, Object obj1) {
        FileEntry file0 = (FileEntry)obj0, file1 = (FileEntry)obj1;
        return compareTimeAsc(file0, file1);
    }

    public int compareTimeAsc(FileEntry file0, FileEntry file1) {
        int datediff = file0.time - file1.time;
        if (datediff == 0) {
            String name0 = file0.name, name1 = file1.name;
            return NaturalStringComparator.INSTANCE.compareNames(name0, name1);
        }
        return datediff;
    }
}
