package com.jalmebex.data;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

/**
 * Orders file items largest first; both the size difference and the name tie-break take rhs before
 * lhs.
 */
final class SizeDescComparator implements Comparator {
  @Override public int compare(Object lhs, Object rhs) {
    return compareItems((FileItem) lhs, (FileItem) rhs);
  }

  public int compareItems(FileItem lhs, FileItem rhs) {
    // Sizes 100 and 250 give 150 here, which is returned as 1, so the larger item sorts first.
    long r = rhs.size - lhs.size;
    if (r == 0) {
      r = NaturalStringComparator.INSTANCE.compareNames(rhs.name, lhs.name);
    }
    return r > 0 ? 1 : r < 0 ? -1 : 0;
  }
}
