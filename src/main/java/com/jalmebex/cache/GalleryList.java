/*
 * Keeps an in-memory list of FolderFile entries, guarded by a read/write lock and sorted by one of
 * the shared comparators. After each insert, removal or resort, the folder in
 * QuickApp.currentFolder is moved to the end. Sort settings arrive as a packed int built by
 * packFlags; setSortFlags decodes it, picks a comparator and resorts when the choice changes.
 * Lookups binary-search the list with the active comparator and fall back to a linear path scan
 * for items whose lowercase path hash is recorded in pathHashes. Thumbnail requests go to
 * QuickApp.galleryLoader through a HandlerListener, whose load callbacks return here to fill
 * titles from AppInfo and to count package names.
 */
package com.jalmebex.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.util.text.NaturalStringComparator;
import com.jalmebex.util.mime.MimeTypes;
import com.jalmebex.util.crypto.CryptoUtils;
import com.jalmebex.ui.backup.foldermap.AppIconLoader;
import com.jalmebex.ui.backup.foldermap.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GalleryList {
    /**
     * These are single shared instances. setSortFlags detects a change by reference, so comparator
     * must always hold one of these objects.
     */
    public static final Comparator typeSizeAsc = new TypeSizeComparator();
    public static final Comparator typeSizeDesc = new TypeSizeDescComparator();
    public static final Comparator typeNameAsc = new TypeNameComparator();
    public static final Comparator typeNameDesc = new TypeNameDescComparator();
    public static final Comparator typePathAsc = new TypePathComparator();
    public static final Comparator typePathDesc = new TypePathDescComparator();
    public static final Comparator typeDateAsc = new TypeDateComparator();
    public static final Comparator typeDateDesc = new TypeDateDescComparator();
    public static final Comparator pathComparator = new PathComparator();

    /**
     * Packed sort state, by default packFlags(false, 0, 1) = 0x100: not reversed, view mode 0 and
     * sort field 1, which selects typeNameAsc to match the initial comparator.
     */
    private int sortFlags = packFlags(false, 0, 1);
    public Comparator comparator = typeNameAsc;
    /**
     * Kept in comparator order except for the current folder, which moveToEnd places last; the
     * binary searches rely on this order.
     */
    private final ArrayList items = new ArrayList(256);
    /**
     * Holds the lowercase path hashCodes of inserted items. indexOf's fallback scan and
     * loadItemInfo consult it, and it is updated outside the lock.
     */
    private final HashSet pathHashes = new HashSet(256);
    /**
     * Keyed by package name: how many items were counted for it.
     */
    private HashMap nameCounts = new HashMap();
    /**
     * Keyed by package name: one item path recorded for it by loadItemInfo.
     */
    private HashMap namePaths = new HashMap();
    /**
     * Guards structural access to items; pathHashes and the name maps are changed without it.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Static, so it switches compareByName between names and titles for every list at once.
     */
    private static boolean reverseOrder = false;
    /**
     * Wraps the caller's Handler in a HandlerListener so the loader's callbacks come back as
     * messages on that handler.
     */
    public void requestThumbnail(int target, Object listener, Handler handler) {
		QuickApp.galleryLoader.load(target, listener, new HandlerListener(this,
				handler));
	}

	/**
	 * Called from HandlerListener.onItemLoad. Without a usable AppInfo, the title falls back to
	 * the item name. Otherwise the title and description come from AppInfo, and the package is
	 * counted only while the item's path hash is not yet in pathHashes and the app is installed.
	 * In both cases message 12 carrying the item is posted.
	 */
	void loadItemInfo(FolderFile item, Handler handler) {
		AppInfo info = AppIconLoader.getInstance().getAppInfo(item.getPath());
		String title;

		if (info == null || info.getName() == null) {
			item.setTitle(item.getName());
		} else {
			title = info.getName();
			item.setTitle(title);
			String path = info.getPackageName();
			item.setDescription(path);
            int pathHash = item.getPath().toLowerCase().hashCode();
            if (!pathHashes.contains(pathHash) && info.isInstalled()) {
                int count = getCountForName(path) + 1;
                nameCounts.put(path, count);
                namePaths.put(path, item.getPath());
            }
		}
		handler.obtainMessage(12, 0, 0, item)
				.sendToTarget();
	}

    /**
     * Returns the AppInfo name. It falls back to the item title when no AppInfo is given, or to
     * the item name when the AppInfo name is null or empty. Only a non-empty AppInfo name updates
     * the item, and its package is counted only while namePaths records no path for it.
     */
    public String resolveDisplayName(FolderFile item, AppInfo appInfo) {
        String title = "";
        if (appInfo == null) {
            title = item.getTitle();
        } else {
            title = appInfo.getName();
            if (title == null || "".equals(title)) {
                title = item.getName();
            } else {
                item.setTitle(title);
                String path = appInfo.getPackageName();
                item.setDescription(path);
                String p = getPathByName(path);
                if (p == null) {
                    incrementCount(path);
                }
            }
        }
        return title;
    }
	/**
	 * Bit 16 is the reverse flag, bits 8 to 15 the sort field and bits 0 to 7 the view mode; each
	 * part must fit in 8 bits or it overlaps the next field. For example, packFlags(true, 2, 5) =
	 * 0x10000 | 0x500 | 2 = 0x10502.
	 */
	public static int packFlags(boolean reverse, int viewMode, int sortType) {
		return (reverse ? 0x10000 : 0) | (sortType << 8) | viewMode;
	}

    public final int getSortType() {
        // Returns the low byte, which packFlags fills from its viewMode argument.
        return sortFlags & 0xFF;
    }

    public final boolean isReversed() {
        return ((sortFlags >> 16) & 0xFF) != 0;
    }

    public final int getSortField() {
        return (sortFlags >> 8) & 0xFF;
    }

    public final boolean isDateSort() {
        // True for sort fields 3 and 4; while it holds, updateItem resorts on every update.
        int field = (sortFlags >> 8) & 0xFF;
        return field == 3 || field == 4;
    }

    public final int getFlags() {
        return sortFlags;
    }

    public void setSortFlags(int flags) {
        // Fields 1 and 2 choose the date comparators when the reverse bit is set and the name
        // comparators otherwise. Fields 3 to 6 choose the size and path comparators, and any other
        // field keeps the current one. For example, 0x10100 (reversed, field 1) selects
        // typeDateAsc.
        sortFlags = flags;
        boolean reverse = isReversed();
        Comparator c = comparator;
        int sort = getSortField();
        switch (sort) {
            case 1:
                comparator = reverse ? typeDateAsc : typeNameAsc;
                break;

            case 2:
                comparator = reverse ? typeDateDesc : typeNameDesc;
                break;

            case 3:
                comparator = typeSizeAsc;
                break;

            case 4:
                comparator = typeSizeDesc;
                break;

            case 5:
                comparator = typePathAsc;
                break;

            case 6:
                comparator = typePathDesc;
                break;
        }
        // A resort happens only when the chosen object differs from the previous one.
        if (comparator != c) {
            resort();
        }
    }

    public final int size() {
        return items.size();
    }

    public void clear() {
        lock.writeLock().lock();
        // Each FolderFile is cleared before the list itself is emptied.
        for (FolderFile folderFile : (ArrayList<FolderFile>) items)
            folderFile.clear();
        items.clear();
        lock.writeLock().unlock();
        pathHashes.clear();
        nameCounts.clear();
        Log.d("msl", "the gallery clear method is called");
    }

    /**
     * Binary-searches with the active comparator, so a miss yields a negative value in the form
     * findInsertPosition expects. If that misses but the item's lowercase path hash was recorded
     * on insert, a linear path scan supplies the real index; the current folder, moved out of
     * order by moveToEnd, is one such case. Otherwise the negative result is returned unchanged.
     */
    public int indexOf(FolderFile item) {
        if (item == null)
            return -1;

        lock.readLock().lock();
        int index = CryptoUtils.binarySearch(items, item, comparator);
        lock.readLock().unlock();

        if (index < 0) {
            int hash = item.getPath().toLowerCase().hashCode();
            if (pathHashes.contains(hash)) {
                Log.w("Gallery", "not found: " + item.getPath());
                int pathIndex = indexOfPath(item);
                if (pathIndex >= 0)
                    index = pathIndex;
            }
        }
        return index;
    }

    /**
     * Binary search only, without indexOf's path-hash fallback.
     */
    public int findIndex(FolderFile folder) {
        lock.readLock().lock();
        int index = CryptoUtils.binarySearch(items, folder, comparator);
        lock.readLock().unlock();
        return index;
    }

    /**
     * Linear scan by case-insensitive path equality; returns the first match or -1.
     */
    public int indexOfPath(FolderFile item) {
        int index = -1;
        for (int i = 0, size = items.size(); i < size; i++) {
            FolderFile folderFile = (FolderFile) items.get(i);
            if (compareByPath(folderFile, item) == 0) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns null for an index outside the list instead of throwing.
     */
    public final FolderFile getItem(int index) {
        FolderFile item = null;
        lock.readLock().lock();
        if (index >= 0 && index < items.size())
            item = (FolderFile) items.get(index);
        lock.readLock().unlock();
        return item;
    }

    /**
     * The order matters. replaceItem drops an existing entry that compares equal, and insertItem
     * places the new one at its sorted position. moveToEnd may then shift indices, so after a move
     * the index is looked up again with ArrayList.indexOf.
     */
    public int addItem(FolderFile item) {
        int index;
        prepareItem(item);
        replaceItem(item);
        index = insertItem(item);
        if (moveToEnd()) {
            lock.readLock().lock();
            index = items.indexOf(item);
            lock.readLock().unlock();
        }
        return index;
    }

	/**
	 * Builds a lookup FolderFile for the directory itself or, for a file, for its parent, and
	 * loads its sort flags before searching. When the folder is listed, the listed object is
	 * returned. Its selection is set to -1 for a directory, or to the file's position, with a
	 * FileEntry appended when the file is not yet in it. An unlisted folder returns the new lookup
	 * object without adding it.
	 */
	public FolderFile getItemByPath(Context context, String path) {
		FolderFile item = null;
		if (path == null)
			return null;

		File file = new File(path);
		boolean isDir = file.isDirectory();
		if (isDir) {
			item = new FolderFile(path, -1);
		} else {
			String parent = file.getParent();
			if (parent != null) {
				item = new FolderFile(parent, -1);
			}
		}

		if (item == null)
			return null;

		// init sort flags
		item.sortFlags = ItemDatabase.getInstance(context).loadSortFlags(item);

		int index = indexOf(item);
		if (index >= 0) {
			int i = index;
			item = getItem(i);
			if (isDir) {
				item.selection = -1;
			} else if (!path.equals(item.getNameAt(item.selection))) {
				char type = MimeTypes.getTypeChar(path);
				if (type == '\0')
					type = 'I';
                item.selection = item.indexOfFile(file, type);
				if (item.selection < 0)
                    item.selection = item.put(new FileEntry(file, type, -1));
			}
		}
		return item;
	}

    /**
     * Same flow as getItemByPath, with the path resolved from the Uri by QuickApp.uriResolver; it
     * also returns null when a found index yields no item.
     */
    public FolderFile getItemByUri(Context context, Uri intent) {
        FolderFile item = null;
        String path = QuickApp.uriResolver.resolvePath(intent);
        if (path == null)
            return null;

        File file = new File(path);
        boolean isDir = file.isDirectory();
        if (isDir) {
            item = new FolderFile(path, -1);
        } else {
            String parent = file.getParent();
            if (parent != null) {
                item = new FolderFile(parent, -1);
            }
        }

        if (item == null)
            return null;

        // init sort flags
        item.sortFlags = ItemDatabase.getInstance(context).loadSortFlags(item);

        int index = indexOf(item);
        if (index >= 0) {
            int i = index;
            item = getItem(i);
            if (item == null)
                return null;

            if (isDir) {
                item.selection = -1;
            } else if (!path.equals(item.getNameAt(item.selection))) {
                char type = MimeTypes.getTypeChar(path);
                if (type == '\0')
                    type = 'I';
                item.selection = item.indexOfFile(file, type);
                if (item.selection < 0)
                    item.selection = item.put(new FileEntry(file, type, -1));
            }
        }
        return item;
    }

    /**
     * Returns a new list, filled under the read lock, of the non-null items whose type is not 3.
     */
    public final ArrayList getVisibleItems() {
        final ArrayList visibles = new ArrayList();
        if (items == null)
            return visibles;

        lock.readLock().lock();
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            FolderFile folder = (FolderFile)iterator.next();
            if (folder != null && folder.type != 3)
                visibles.add(folder);
        }
        lock.readLock().unlock();
        return visibles;
    }

	/**
	 * Returns -1 in these cases: the index is out of range, the item has no parent, the target
	 * name already exists, or the rename fails or throws. On success, the new FolderFile copies
	 * the old one's state, the old entry is removed, and the new entry's sorted index is returned.
	 */
	public int rename(int index, String name) {
		if (index < 0 || index >= items.size())
			return -1;

		FolderFile item = (FolderFile) items.get(index);
		File parent = item.getParentFile();
		if (parent == null)
			return -1;

		FolderFile row = new FolderFile(parent, name, 0);
		try {
			if (row.exists() || !CryptoUtils.renameFile(item, name)) {
				return -1;
			}
		} catch (Throwable e) {
			return -1;
		}

		row.copyFrom(item, true);
		removeAt(index);
		return addItem(row);
	}

    public boolean removeMissing(boolean recursive) {
        boolean changed = false;
        // Walks from the end so that removeAt does not shift entries still to be visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            FolderFile item = (FolderFile) items.get(i);
            if (item == null)
                continue;

            // Any item for which isDirectoryCached(recursive) is true is removed, and the method
            // reports whether anything was removed.
            if (item.isDirectoryCached(recursive)) {
                removeAt(i);
                changed = true;
            }
        }
        return changed;
    }

	/**
	 * Removes the item itself, then every entry that CryptoUtils.isSubPath places under its path.
	 * It iterates backwards for the same index reason as removeMissing.
	 */
	public void removeFolder(FolderFile item) {
		remove(item);
		String path = item.getPath();
		for (int i = items.size() - 1; i >= 0; i--) {
			FolderFile next = (FolderFile)items.get(i);
			if (CryptoUtils.isSubPath(path, next.getPath())) {
				removeAt(i);
			}
		}
	}

    /**
     * An out-of-range index returns null and notifies no one. For a removed item, the path hash is
     * dropped, the listener is told, and moveToEnd re-applies the current-folder position.
     */
    public FolderFile removeAt(int index) {
        FolderFile item = null;
        if (index >= 0 && index < items.size()) {
            lock.writeLock().lock();
            item = (FolderFile) items.remove(index);
            lock.writeLock().unlock();
            pathHashes.remove(item.getPath().toLowerCase().hashCode());
        }
        if (item != null) {
            QuickApp.itemListener.onItemRemoved(item);
            moveToEnd();
        }
        return item;
    }

    public FolderFile remove(FolderFile item) {
        int index = indexOf(item);
        return index >= 0 && index < items.size() ? removeAt(index) : null;
    }

    /**
     * Sorting can pull the current folder back into its sorted slot, so moveToEnd must follow.
     */
    public void resort() {
        lock.writeLock().lock();
        CryptoUtils.sort(items, comparator);
        lock.writeLock().unlock();
        moveToEnd();
    }

    /**
     * Refreshes the item's time and resorts under date sorting. It then removes the item if it has
     * become empty; otherwise the empty flag only sends a removal notice and the item stays
     * listed.
     */
    public void updateItem(FolderFile item, boolean empty) {
        if (item != null) {
            item.updateTime();
            if (isDateSort())
                resort();
            if (item.isEmpty()) {
                remove(item);
            } else if (empty) {
                QuickApp.itemListener.onItemRemoved(item);
            }
        }
    }

    /**
     * Returns 0 when either argument is null or the paths match ignoring case; the length test
     * skips the case-insensitive comparison for paths of different length. Paths that differ are
     * ordered by NaturalStringComparator.
     */
    public static final int compareByPath(FolderFile folderA, FolderFile folderB) {
        if (folderA == null || folderB == null)
            return 0;

        int result = 0;
        String pathA = folderA.getPath();
        String pathB = folderB.getPath();
        if (pathA.length() != pathB.length() || !pathA.equalsIgnoreCase(pathB)) {
            result = NaturalStringComparator.INSTANCE.compare(pathA, pathB);
        }
        return result;
    }

    /**
     * Items with the same path compare equal. Otherwise the snapshotTime difference orders them,
     * with path as the tie-break. For example, 50 against 20 gives 30, so A sorts after B.
     */
    public static final int compareBySize(FolderFile folderA, FolderFile folderB) {
        if (folderA == null || folderB == null)
            return 0;

        int result = compareByPath(folderA, folderB);
        if (result != 0) {
            result = folderA.snapshotTime - folderB.snapshotTime;
            if (result == 0)
                result = compareByPath(folderA, folderB);
        }
        return result;
    }
    public static void setReverseOrder(boolean reverse) {
        GalleryList.reverseOrder = reverse;
    }

    public static boolean isReverseOrder() {
        return GalleryList.reverseOrder;
    }
    /**
     * Items with the same path compare equal. Otherwise names are compared, or titles when the
     * static reverseOrder flag is set, with a null title falling back to the name. Equal names are
     * separated by path, so distinct paths keep a definite order.
     */
    public static final int compareByName(FolderFile folderA, FolderFile folderB) {
        if (folderA == null || folderB == null)
            return 0;

        int result = compareByPath(folderA, folderB);
        if (result != 0) {
            String nameA = folderA.getName();
            String nameB = folderB.getName();
            if(isReverseOrder()) {
                nameA = folderA.getTitle();
                nameB = folderB.getTitle();
                if(nameA == null) {
                    nameA = folderA.getName();
                }
                if(nameB == null) {
                    nameB = folderB.getName();
                }
            }
            result = NaturalStringComparator.INSTANCE.compare(nameA, nameB);
            if (result == 0)
                result = compareByPath(folderA, folderB);
        }
        return result;
    }

    /**
     * Folders with a file count of 0 or less form group 1 and sort after group 0. Within a group,
     * names decide, then paths. For example, 5 files against 0 gives 0 - 1 = -1, so the folder
     * with files comes first.
     */
    public static final int compareByFolderThenName(FolderFile folderA, FolderFile folderB) {
        if (folderA == null || folderB == null)
            return 0;

        int result = compareByPath(folderA, folderB);
        if (result != 0) {
            int groupA = folderA.getFileCount() <= 0 ? 1 : 0;
            int groupB = folderB.getFileCount() <= 0 ? 1 : 0;
            if (groupA != groupB) {
                result = groupA - groupB;
            } else {
                result = NaturalStringComparator.INSTANCE.compare(folderA.getName(), folderB.getName());
                if (result == 0)
                    result = compareByPath(folderA, folderB);
            }
        }
        return result;
    }

    /**
     * Primary key of every Type comparator. Type 2 items come first, then items with view mode 1,
     * then the rest; equal groups return 0 so the secondary comparator decides. Items that reach
     * the view-mode test are not type 2, so only view mode 1 selects the first group.
     */
    public static final int compareByType(FolderFile folderA, FolderFile folderB) {
        if (folderA == null || folderB == null)
            return 0;

        if (folderA.type == 2)
            return folderB.type == 2 ? 0 : -1;

        if (folderB.type == 2)
            return 1;

        int typeA = folderA.getViewMode();
        int typeB = folderB.getViewMode();
        boolean folderOnlyA = typeA == 1 || (typeA == 0 && folderA.type == 2);
        boolean folderOnlyB = typeB == 1 || (typeB == 0 && folderB.type == 2);
        return (folderOnlyA ? 0 : 1) - (folderOnlyB ? 0 : 1);
    }

    // keeps the current folder at the end of the list
    private boolean moveToEnd() {
        // Finds the current folder with equals-based indexOf, not the comparator. The read lock is
        // released before the write lock is taken, because a ReentrantReadWriteLock cannot upgrade
        // a held read lock. A sole item is left in place; otherwise the folder is removed and
        // appended, and true is returned even when it was already last.
        boolean moved = false;
        if (items != null && QuickApp.currentFolder != null) {
            lock.readLock().lock();
            int index = items.indexOf(QuickApp.currentFolder);
            lock.readLock().unlock();
            if (index >= 0) {
                int size = items.size();
                if (index != 0 || size != 1) {
                    lock.writeLock().lock();
                    items.remove(index);
                    size = items.size();
                    items.add(size, QuickApp.currentFolder);
                    lock.writeLock().unlock();
                    moved = true;
                }
            }
        }
        return moved;
    }

    private void prepareItem(FolderFile item) {
        // Runs before replaceItem, so the item is trimmed before it is searched for and compared.
        if (item != null && item.getFileCount() == 1)
            item.removeFakeEntry();
    }

    /**
     * Uses indexOf, so an entry that compares equal is replaced even if it is a different object.
     * A non-zero sort-flag value that differs is copied onto the existing entry and saved before
     * that entry is removed. Listeners hear of the removal only when hasSameHead(exists, 4) is
     * false. Returns the old index or -1.
     */
    private int replaceItem(FolderFile item) {
        int index = -1;

        if (item != null) {
            index = indexOf(item);
            if(index >= 0) {
                FolderFile exists = (FolderFile) items.get(index);
                // save changed sort flags
                if (exists.sortFlags != item.sortFlags && item.sortFlags != 0) {
                    exists.sortFlags = item.sortFlags;
                    ItemDatabase.getInstance(QuickApp.getContext()).saveFolder(exists);
                }

                // remove old item from the list
                lock.writeLock().lock();
                items.remove(index);
                lock.writeLock().unlock();
                pathHashes.remove(exists.getPath().toLowerCase().hashCode());

                // notify changes on path
                if (!item.hasSameHead(exists, 4))
                    QuickApp.itemListener.onItemRemoved(exists);
            }
        }
        return index;
    }

    private int insertItem(FolderFile item) {
        // findInsertPosition gives -1 when an equal item is still listed; nothing is inserted
        // then, but the path hash is recorded in either case.
        int insert = findInsertPosition(item);
        if (insert >= 0) {
            lock.writeLock().lock();
            items.add(insert, item);
            lock.writeLock().unlock();
        }

        // save current directory path hash
        pathHashes.add(item.getPath().toLowerCase().hashCode());
        return insert;
    }

    /**
     * Converts a negative search result into the insertion point as -found - 1, so -4 becomes 3. A
     * found item, or null, gives -1.
     */
    private int findInsertPosition(FolderFile item) {
        int index = -1;
        if (item != null) {
            int found = indexOf(item);
            if (found < 0) {
                index = -found - 1;
            }
        }
        return index;
    }

    /**
     * Names never counted return 0.
     */
    public int getCountForName(String name) {
        Integer count = (Integer) nameCounts.get(name);
        if(count == null) {
            return 0;
        } else {
            return count.intValue();
        }
    }

    public void incrementCount(String name) {
        int count = Integer.valueOf(getCountForName(name)).intValue() + 1;
        nameCounts.put(name, count);
    }

    public String getPathByName(String name) {
        return (String) namePaths.get(name);
    }
}
