/*
 * Orders file items oldest first, breaks date ties by natural name order, and folds the result to
 * -1, 0 or 1.
 */
package com.jalmebex.data;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

final class DateComparator implements Comparator {
  @Override public int compare(Object lhs, Object rhs) {
    return compareItems((FileItem) lhs, (FileItem) rhs);
  }

  public int compareItems(FileItem lhs, FileItem rhs) {
    // The difference is kept as a long and only its sign is returned; e.g. dates 5000 and 3000
    // give 2000, returned as 1.
    long r = lhs.date - rhs.date;
    if (r == 0) {
      r = NaturalStringComparator.INSTANCE.compareNames(lhs.name, rhs.name);
    }
    return r > 0 ? 1 : r < 0 ? -1 : 0;
  }
}
