/*
 * The reverse of folder-first name order: non-folder items come before folders, and names within
 * each group run in reverse natural order.
 */
package com.jalmebex.data;

import com.jalmebex.util.text.NaturalStringComparator;

import java.util.Comparator;

final class DirFirstNameDescComparator implements Comparator {
  @Override public int compare(Object lhs, Object rhs) {
    return compareItems((FileItem) lhs, (FileItem) rhs);
  }

  public int compareItems(FileItem lhs, FileItem rhs) {
    final int t0 = lhs.type == 'D' ? 0 : 1;
    final int t1 = rhs.type == 'D' ? 0 : 1;
    // t1 - t0 makes a file compared with a folder give 0 - 1 = -1, so files lead.
    return t0 != t1 ? (t1 - t0)
      : NaturalStringComparator.INSTANCE.compareNames(rhs.name, lhs.name);
  }
}
