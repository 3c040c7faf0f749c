/*
 * Orders folders (type 'D') before all other items, then sorts each group by natural name order.
 */
package com.jalmebex.data;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

final class DirFirstNameComparator implements Comparator {

  @Override public int compare(Object lhs, Object rhs) {
    return compareItems((FileItem) lhs, (FileItem) rhs);
  }

  public int compareItems(FileItem lhs, FileItem rhs) {
    // Folders rank 0 and other items rank 1, so a folder compared with a file gives 0 - 1 = -1 and
    // comes first.
    final int t0 = lhs.type == 'D' ? 0 : 1;
    final int t1 = rhs.type == 'D' ? 0 : 1;
    return t0 != t1 ? (t0 - t1) : NaturalStringComparator.INSTANCE.compareNames(lhs.name, rhs.name);
  }
}
