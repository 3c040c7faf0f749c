/*
 * A folder that keeps its children in a list ordered by its current comparator, together with a
 * selected index and a packed sort mode. sort() maps the sort field to one of six shared
 * comparators and reorders the list. Binary search, insert and remove depend on that order and
 * fall back to a URI scan when the search misses. Inserts and removals move the selected index so
 * it keeps pointing at the same child, and the parcel form carries the file fields plus selected
 * and sortMode but not the children.
 */
package com.jalmebex.data;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;

import com.jalmebex.util.crypto.CryptoUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class FolderItem extends FileItem {

  public static final Comparator NAME_ASC = new DirFirstNameComparator();
  public static final Comparator NAME_DESC = new DirFirstNameDescComparator();
  public static final Comparator DATE_ASC = new DateComparator();
  public static final Comparator DATE_DESC = new DateDescComparator();
  public static final Comparator SIZE_ASC = new SizeComparator();
  public static final Comparator SIZE_DESC = new SizeDescComparator();

  /**
   * -1 means no child is selected; getChild then returns FileItem.EMPTY.
   */
  public int selected = -1;
  public int sortMode = 0;

  /**
   * NAME_ASC is used until sort() picks another; binary searches give correct results only while
   * the list is in this comparator's order.
   */
  protected Comparator comparator = NAME_ASC;
  protected final ArrayList children = new ArrayList();

  public FolderItem(Parcel in, char type) {
    super(in, type);
    this.selected = in.readInt();
    this.sortMode = in.readInt();
  }

  public FolderItem(FileItem item) {
    super(item);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public FolderItem(String name, int count, long position, long date, String title) {
    super('D', name, "vnd.android.document/directory", count, 0L, position, date, title, null);
  }

  /**
   * The order goes in the high four bits and the field in the low four; order 1 with field 3 gives
   * 0x13 = 19. A field above 15 would spill into the order bits.
   */
  public static int combineSortMode(int order, int field) {
    return (order << 4) | field;
  }

  public final int getSortOrder() {
    // Reads bits 4 to 7 only, so 0x13 yields order 1.
    return (sortMode & 0xf0) >> 4;
  }

  public final int getSortField() {
    return sortMode & 0xf;
  }

  public final boolean isSorted() {
    final int sf = sortMode & 0xf;
    // Field codes 1 and 3 are the ones sort() maps to DATE_DESC and DATE_ASC.
    return sf == 3 || sf == 1;
  }

  public boolean isEmpty() {
    return children.isEmpty();
  }

  public int getChildCount() {
    return children.size();
  }

  public final List getFiles() {
    ArrayList files = new ArrayList(children.size());
    for (Object child : children) {
      FileItem item = (FileItem) child;
      if (item.getType() != 'D') {
        files.add(item);
      }
    }
    return files;
  }

  public Uri getFolderUri() {
    return Uri.EMPTY;
  }

  public int findIndex(FileItem item) {
    // A search miss is checked by URI as well, so an item whose sort key changed since the last
    // sort can still be found; a negative return means neither method found it.
    int index = binarySearch(item);
    if (index < 0) {
      int uriIndex = indexOfUri(item.getUri());
      if (uriIndex != -1) {
        return uriIndex;
      }
    }
    return index;
  }

  public int binarySearch(FileItem item) {
    return CryptoUtils.binarySearch(children, item, comparator);
  }

  public int indexOfUri(Uri uri) {
    for (int i = 0, size = children.size(); i < size; ++i) {
      if (((FileItem) children.get(i)).getUri().equals(uri)) {
        return i;
      }
    }
    return -1;
  }

  public final FileItem getChild(int index) {
    return index >= 0 && index < children.size()
      ? (FileItem) children.get(index) : FileItem.EMPTY;
  }

  public final Uri getChildUri(int index) {
    return index >= 0 && index < children.size()
      ? ((FileItem) children.get(index)).getUri() : Uri.EMPTY;
  }

  public int insert(FileItem item) {
    int i = findIndex(item);
    if (i < 0) {
      // A negative search result is read as -(insertion point) - 1, so -3 becomes position 2.
      i = -i - 1;
    }
    children.add(i, item);
    // A selection at or after the new slot moves down one so it keeps pointing at the same child.
    if (selected >= i) {
      ++selected;
    }
    return i;
  }

  /**
   * Adds at the given position without searching or adjusting the selection, so the caller must
   * keep the order and the selected index right.
   */
  public void insert(int lo, FileItem item) {
    children.add(lo, item);
  }

  public boolean remove(FileItem item) {
    int index = findIndex(item);
    if (index >= 0) {
      removeAt(index);
      return true;
    }
    return false;
  }

  public boolean removeAt(int index) {
    int size = children.size();
    if (index >= 0 && index < size) {
      children.remove(index);
      // A selection on the old last slot moves to the new last one, and one past the removed slot
      // shifts back one; e.g. with 5 children, selected 3 and index 1 removed, selected becomes 2,
      // and removing the only child with selected 0 gives -1.
      if (selected >= --size) {
        selected = size - 1;
      } else if (selected > index) {
        --selected;
      }
      return true;
    }
    return false;
  }

  public void removeAll(Collection c) {
    // Each element that is a FileItem goes through the same search as remove; other objects are
    // skipped.
    for (Object obj : c) {
      if (obj instanceof FileItem) {
        remove((FileItem) obj);
      }
    }
  }

  public void clear() {
    children.clear();
    selected = -1;
  }

  /**
   * The parameter named children hides the field; when it is true every child is copied, folders
   * included, and the new list holds the same child objects.
   */
  public FolderItem copy(boolean children) {
    FolderItem copy = new FolderItem(this);
    copy.selected = selected;
    copy.sortMode = sortMode;
    copy.comparator = comparator;
    if (children) {
      copy.copyChildren(this, true);
    }
    return copy;
  }

  public void copyChildren(FolderItem src, boolean all) {
    this.children.clear();
    if (!src.isEmpty()) {
      this.children.ensureCapacity(src.getChildCount());
    }

    // The selected child is matched by identity, so this.selected is set only when that object is
    // copied and otherwise keeps its previous value. With all false, folders are skipped and the
    // index counts files only.
    final FileItem selected = src.getChild(src.selected);
    for (Object obj : src.children) {
      FileItem file = (FileItem) obj;
      if (all || file.type != 'D') {
        if (selected == file) {
          this.selected = this.children.size();
        }
        this.children.add(file);
      }
    }
  }

  public void register(ContentResolver resolver, ContentObserver observer) {
    // Watches only the folder's own URI, not its descendants; for a folder without a URI, getUri
    // gives Uri.EMPTY.
    resolver.registerContentObserver(getUri(), false, observer);
  }

  public void unregister(ContentResolver resolver, ContentObserver observer) {
    resolver.unregisterContentObserver(observer);
  }

  public void sort() {
    // picks the comparator for the sort field code
    switch (getSortField()) {
    case 1:
      comparator = DATE_DESC;
      break;
    case 2:
      comparator = NAME_ASC;
      break;
    case 3:
      comparator = DATE_ASC;
      break;
    case 4:
      comparator = NAME_DESC;
      break;
    case 7:
      comparator = SIZE_ASC;
      break;
    case 8:
      comparator = SIZE_DESC;
      break;
    // An unknown field code keeps the current comparator and re-sorts with it.
    default:
      break;
    }

    // The selected child is captured before reordering and found again afterwards, so the index
    // follows it to its new slot.
    FileItem selectedItem = getChild(selected);
    CryptoUtils.sort(children, comparator);
    if (selectedItem != null) {
      selected = findIndex(selectedItem);
    }
  }

  public Object[] queryRows(ContentResolver resolver) {
    return null;
  }

  public Cursor query(ContentResolver resolver, String selection) {
    return null;
  }

  public void readRow(Cursor cursor, Set requested) {}

  public void writeRow(Cursor cursor, Set flags) {}

  public void reload(ContentResolver resolver) {}

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Written after the file fields, in the order the Parcel constructor reads them back; the
    // children are not written.
    super.writeToParcel(out, flags);
    out.writeInt(selected);
    out.writeInt(sortMode);
  }
}
