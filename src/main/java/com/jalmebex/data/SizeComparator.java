/*
 * Orders file items smallest first, breaks size ties by natural name order, and folds the long
 * difference to -1, 0 or 1.
 */
package com.jalmebex.data;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

final class SizeComparator implements Comparator {
  @Override public int compare(Object lhs, Object rhs) {
    return compareItems((FileItem) lhs, (FileItem) rhs);
  }

  public int compareItems(FileItem lhs, FileItem rhs) {
    // E.g. sizes 100 and 250 give -150, which is returned as -1, so the smaller item comes first.
    long r = lhs.size - rhs.size;
    if (r == 0) {
      r = NaturalStringComparator.INSTANCE.compareNames(lhs.name, rhs.name);
    }
    return r > 0 ? 1 : r < 0 ? -1 : 0;
  }
}
