/*
 * Orders file items newest first, swapping both operands so that date ties also fall back to
 * reverse natural name order.
 */
package com.jalmebex.data;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

final class DateDescComparator implements Comparator {
  @Override public int compare(Object lhs, Object rhs) {
    return compareItems((FileItem) lhs, (FileItem) rhs);
  }

  public int compareItems(FileItem lhs, FileItem rhs) {
    // rhs minus lhs flips the order: dates 3000 and 5000 give 2000, so the older item sorts after
    // the newer one.
    long r = rhs.date - lhs.date;
    if (r == 0) {
      r = NaturalStringComparator.INSTANCE.compareNames(rhs.name, lhs.name);
    }
    return r > 0 ? 1 : r < 0 ? -1 : 0;
  }
}
