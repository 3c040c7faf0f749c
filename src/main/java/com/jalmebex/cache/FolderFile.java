/*
 * Represents a directory that also holds its listing. The listing is a list of FileEntry items
 * kept in the current comparator's order, plus optional subfolders, a selected index and a packed
 * sortFlags word. sortFlags holds the sort order in bits 0-3, the group in bits 4-7 and the view
 * mode in bits 8-11. sort() turns the order into one of the shared comparators and re-sorts, and
 * search, put and remove rely on files staying in that order. reload empties the listing, lets the
 * folder loader refill it, and then finds the previously selected entry again. Several helpers
 * manage an empty placeholder file named "!qpicfake.jpg" inside the directory.
 */
package com.jalmebex.cache;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.util.bitmap.BitmapInfo;
import com.jalmebex.util.file.FileUtils;
import com.jalmebex.util.mime.MimeTypes;
import com.jalmebex.jni.JniUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class FolderFile extends File {
    /**
     * Only sortFlagsFor reads this, to pick the default sort order for non-zero folder types.
     */
    public static final boolean isApi11 = Build.VERSION.SDK_INT >= 11;
    public static final String externalStorage = Environment.getExternalStorageDirectory().getPath();

    public static final Comparator NAME_ASC = new NameAscComparator();
    public static final Comparator NAME_DESC = new NameDescComparator();
    public static final Comparator TIME_ASC = new TimeAscComparator();
    public static final Comparator TIME_DESC = new TimeDescComparator();
    public static final Comparator DATE_ASC = new DateAscComparator();
    public static final Comparator DATE_DESC = new DateDescComparator();
    public static final Comparator SIZE_ASC = new SizeAscComparator();
    public static final Comparator SIZE_DESC = new SizeDescComparator();

    public String title;
    public String description;
    /**
     * -1 means nothing is selected. getEntryAt(-1) returns null, so the steps that find the
     * selection again are skipped.
     */
    public int selection = -1;
    public int sortFlags = 0;
    /**
     * Holds the directory's file time as read through JniUtils when it was last taken. isModified
     * compares the current time against this value.
     */
    public int snapshotTime = 0;
    /**
     * -1 means not yet checked, 1 means cached and 0 means not cached. isDirectoryCached fills it
     * in on demand.
     */
    public int dirState = -1;
    public int type = 0;
    /**
     * While this is null, add() drops directory entries, so subfolders are collected only after a
     * caller installs a list.
     */
    public ArrayList subFolders = null;
    public final ArrayList files = new ArrayList();
    /**
     * Names the comparator that files is currently ordered by. It is NAME_ASC until sort() selects
     * another one.
     */
    private Comparator sorter = NAME_ASC;

    /**
     * A snapshotTime of -1 makes init read the directory's current time from disk instead of
     * taking the given value.
     */
    public FolderFile(File file, int snapshotTime) {
        super(file.getPath());
        init(snapshotTime);
    }

    // used by subfolder initialization
    public FolderFile(File parent, String name, int snapshotTime) {
        super(parent, name);
        init(snapshotTime);
    }

    public FolderFile(String path, int snapshotTime) {
        super(path);
        init(snapshotTime);
    }

    /**
     * Puts the split type in bits 4-7 and the sort type in bits 0-3; for example, packKey(2, 5) =
     * 0x25 = 37.
     */
    public static int packKey(int splitType, int sortType) {
        return (splitType << 4) | sortType;
    }

    /**
     * Adds the view type in bits 8-11; for example, packKeyWithMode(1, 2, 5) = 0x125 = 293.
     */
    public static int packKeyWithMode(int viewType, int splitType, int sortType) {
        return (viewType << 8) | (splitType << 4) | sortType;
    }

    public final int getGroup() {
        return (sortFlags >> 4) & 0xF;
    }

    public final int getViewMode() {
        return (sortFlags >> 8) & 0xF;
    }

    /**
     * && binds tighter than ||, so view mode 1 always means directory view. Mode 0 gives directory
     * view only when the folder type is 2.
     */
    public final boolean isDirectoryView() {
        int mode = (sortFlags >> 8) & 0xF;
        return mode == 1 || mode == 0 && type == 2;
    }

    /**
     * A flags value of 0 asks for the default. Folder type 0 gets 2 (name ascending); other types
     * get 6 (date descending) on API 11 and later, or 1 (time descending) below that. For example,
     * flags 0, type 3 on API 14 gives packKey(0, 6) = 6.
     */
    public final int sortFlagsFor(int flags) {
        // reset group type to none
        return packKey(0, flags == 0 ? (type == 0 ? 2 : isApi11 ? 6 : 1) : flags);
    }

    public final int getSortOrder() {
        return sortFlags & 0xF;
    }

    /**
     * Codes 1 and 3 sort by time, and 5 and 6 by date. Both kinds need an entry's time loaded
     * before it can be binary-searched.
     */
    public final boolean isTimeSorted() {
        int sort = sortFlags & 0xF;
        return sort == 3 || sort == 1 || sort == 5 || sort == 6;
    }

    public final boolean isDateSorted() {
        int sort = sortFlags & 0xF;
        return sort == 5 || sort == 6;
    }

    public final boolean isNameSorted() {
        int sort = sortFlags & 0xF;
        return sort == 2 || sort == 4;
    }

    /**
     * The folder type is looked up by path in QuickApp.folderTypes before any sort defaults are
     * derived from it.
     */
    private void init(int snapshotTime) {
        String path = this.getPath();
        this.type = QuickApp.folderTypes.getType(path);
        if (snapshotTime == -1)
            updateTime();
        else
            this.snapshotTime = snapshotTime;
    }

    public final boolean isEmpty() {
        return files.isEmpty() && (subFolders == null || subFolders.isEmpty());
    }

    public final int getSubFolderCount() {
        return subFolders == null ? 0 : subFolders.size();
    }

    public final int getFileCount() {
        return files.size();
    }

    /**
     * The probe entry carries time -1, so search reads the file time from disk only when the
     * current sort needs it.
     */
    public int indexOfFile(File file, char type) {
        return search(new FileEntry(file, type, -1));
    }

    public int indexOfPath(String path, char type) {
        File file = new File(path);
        return search(new FileEntry(file, type, -1));
    }

    /**
     * A binary search only works if the probe carries the same key the sorter compares. So under a
     * time or date sort, an unknown time is loaded first. When the binary search misses, a linear
     * scan by name can still return the index of a same-named entry whose stored time differs.
     * Otherwise the negative result is passed on, and put decodes it as -(insertion point) - 1.
     */
    public int search(FileEntry entry) {
        if (isTimeSorted() && entry.time == -1) {
            loadFileTime(entry);
        }
        int index = FileUtils.binarySearch(files, entry, sorter);
        if (index < 0) {
            // fall back to a linear search by name
            int nameIndex = indexOfName(entry.name);
            if (nameIndex != -1)
                return nameIndex;
        }
        return index;
    }

    /**
     * Scans every entry and returns the first exact name match, or -1. This costs linear time,
     * unlike the sorted search.
     */
    public int indexOfName(String name) {
        int size = files.size();
        for (int i = 0; i < size; i++) {
            if (((FileEntry) files.get(i)).name.equals(name))
                return i;
        }
        return -1;
    }

    /**
     * The time always comes from the file time. The date is the date taken, divided by 1000 into
     * an int, only under a date sort. Otherwise the date copies the time, so the date comparators
     * still see a usable value.
     */
    public void loadFileTime(FileEntry fileEntry) {
        String pathName = fileEntry.getPath();
        fileEntry.time = JniUtils.fuGetFileTime(pathName);
        if (isDateSorted())
            fileEntry.date = (int) (BitmapInfo.getDateTaken(pathName) / 1000L);
        else
            fileEntry.date = fileEntry.time;
    }

    /**
     * An out-of-range index gives "" here, null from getFileAt, getEntryAt and getTitleAt,
     * Uri.EMPTY from getUriAt, and 0 from getTypeAt.
     */
    public final String getNameAt(int index) {
        return index >= 0 && index < files.size() ? ((FileEntry) files.get(index)).getPath() : "";
    }

    public final File getFileAt(int index) {
        return index >= 0 && index < files.size() ? new File(this, ((FileEntry) files.get(index)).name) : null;
    }

    public final Uri getUriAt(int index) {
        if (index >= 0 && index < files.size()) {
            String pathName = ((FileEntry) files.get(index)).getPath();
            return Uri.fromFile(new File(pathName));
        } else
            return Uri.EMPTY;
    }

    public final Uri getUriOf(String fileName) {
        File file = new File(this, fileName);
        return Uri.fromFile(file);
    }

    public final FileEntry getEntryAt(int index) {
        return index >= 0 && index < files.size() ? (FileEntry) files.get(index) : null;
    }

    public final char getTypeAt(int index) {
        return index >= 0 && index < files.size() ? ((FileEntry) files.get(index)).type : 0;
    }

    public final String getTitleAt(int index) {
        if (index >= 0 && index < files.size()) {
            FileEntry entry = (FileEntry) files.get(index);
            return MimeTypes.getDisplayName(entry.name, entry.type);
        } else
            return null;
    }

    /**
     * Type 'D' marks a subfolder; any other type becomes a FileEntry whose time and date both take
     * the given time. Entries are appended without sorting, so sort() must run before search, put
     * or remove are used on this listing.
     */
    public void add(char type, int time, long size, String name) {
        if (type != 'D')
            files.add(new FileEntry(getPath(), name, type, time, time, size));
        else if (subFolders != null)
            subFolders.add(new FolderFile(this, name, time));
    }

    /**
     * A found entry is updated in place. A missing one is inserted at the decoded insertion point:
     * a search result of -3 inserts at index 2, and 2 is returned.
     */
    public int put(FileEntry fileEntry) {
        int index = search(fileEntry);
        if (index >= 0)
            ((FileEntry) files.get(index)).update(fileEntry);
        else
            files.add(index = -index - 1, fileEntry);
        return index;
    }

    public boolean remove(FileEntry entry) {
        int index = search(entry);
        if (index >= 0) {
            files.remove(index);
            return true;
        }
        return false;
    }

    /**
     * This keeps selection pointing at the same entry where it can. With 5 entries, selection 4
     * and index 1 removed, selection becomes 3. With selection 2 and index 0 removed, it becomes
     * 1. Removing the last remaining entry sets selection to -1.
     */
    public boolean removeAt(int index) {
        int size = files.size();
        if (index >= 0 && index < size) {
            files.remove(index);
            if (selection >= --size)
                selection = size - 1;
            else if (selection > index)
                selection--;
            return true;
        }
        return false;
    }

    public void removeAll(Collection fileEntries) {
        for (Object o : fileEntries) {
            if (o instanceof FileEntry) remove((FileEntry) o);
        }
    }

    /**
     * The file is renamed on disk first. The entry is then removed and put back, so it lands where
     * the new name belongs in the sort. The result is the new index, or -1 for a bad index or a
     * failed rename.
     */
    public int rename(int index, String newName) {
        FileEntry entry = getEntryAt(index);
        if (entry != null && renameEntry(this, entry, newName)) {
            removeAt(index);
            return put(entry);
        }
        return -1;
    }

    /**
     * The old extension is always appended to the new name: renaming "a.jpg" to "b" gives "b.jpg".
     * entry.name changes only after the rename on disk succeeds.
     */
    public static boolean renameEntry(File dir, FileEntry entry, String newName) {
        String oldName = entry.name;
        String ext = FileUtils.getExtension(oldName, false);
        if (ext.length() > 0) newName = newName + '.' + ext;
        if (FileUtils.renameFile(new File(dir, oldName), newName)) {
            entry.name = newName;
            return true;
        }
        return false;
    }

    /**
     * sortFlags is copied only when this folder has none set. With all set, the listing and
     * subfolder list take the other folder's entries, and the old selected entry is found again by
     * search. Without all, only an empty selection is taken from the other folder.
     */
    public void copyFrom(FolderFile folder, boolean all) {
        if (sortFlags == 0)
            sortFlags = folder.sortFlags;
        snapshotTime = folder.snapshotTime;
        dirState = folder.dirState;
        type = folder.type;
        if (all) {
            FileEntry currentEntry = getEntryAt(selection);
            files.clear();
            files.addAll(folder.files);
            if (folder.subFolders != null)
                subFolders = new ArrayList(folder.subFolders);
            else
                subFolders = null;
            if (currentEntry != null)
                selection = search(currentEntry);
        } else if (selection == -1) {
            selection = folder.selection;
        }
    }

    public void addAll(List files) {
        this.files.addAll(files);
    }

    public void clear() {
        files.clear();
        subFolders = null;
        selection = -1;
        snapshotTime = 0;
        dirState = -1;
    }

    /**
     * Compares the two folders cheaply: the file counts must match, and then the first maxCheck
     * entries, capped at that count, must be equal by FileEntry.equals.
     */
    public boolean hasSameHead(FolderFile folder, int maxCheck) {
        int fileCount = getFileCount();
        if (fileCount == folder.getFileCount()) {
            if (maxCheck > fileCount) maxCheck = fileCount;
            for (int i = 0; i < maxCheck; i++) {
                FileEntry lastRef = (FileEntry) files.get(i), newRef = folder.getEntryAt(i);
                if (!lastRef.equals(newRef))
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Sort codes outside 1-8, including 0, keep the current sorter and only re-sort with it.
     */
    public void sort() {
        switch (getSortOrder()) {
            case 1:
                sorter = TIME_DESC;
                break;
            case 2:
                sorter = NAME_ASC;
                break;
            case 3:
                sorter = TIME_ASC;
                break;
            case 4:
                sorter = NAME_DESC;
                break;
            case 5:
                sorter = DATE_ASC;
                break;
            case 6:
                sorter = DATE_DESC;
                break;
            case 7:
                sorter = SIZE_ASC;
                break;
            case 8:
                sorter = SIZE_DESC;
                break;
        }
        // Indices move during sorting, so the selected entry is captured first and located again
        // afterwards.
        FileEntry currentEntry = getEntryAt(selection);
        FileUtils.sort(files, sorter);
        if (currentEntry != null)
            selection = search(currentEntry);
    }

    public final boolean isModified() {
        return snapshotTime != JniUtils.fuGetFileTime(getPath());
    }

    public void updateTime() {
        snapshotTime = JniUtils.fuGetFileTime(getPath());
    }

    /**
     * With cacheOnly set, the state is queried again each time; otherwise it is queried only while
     * still unknown.
     */
    public boolean isDirectoryCached(boolean cacheOnly) {
        if (dirState == -1 || cacheOnly)
            dirState = FileUtils.isDirectoryCached(getPath()) ? 1 : 0;
        return dirState == 1;
    }

    /**
     * The selected entry must be captured before clear() resets selection to -1. When the loader
     * reports exactly 1 fetch and an empty placeholder is present, the returned count drops to 0.
     */
    public int reload(boolean ignoreCache) {
        int fetches = 0;
        FileEntry currentEntry = getEntryAt(selection);
        clear();
        updateTime();
        fetches = QuickApp.folderLoader.load(this, ignoreCache);
        if (fetches == 1 && removeFakeEntry())
            fetches--;
        if (currentEntry != null) {
            if (isTimeSorted() && currentEntry.time == -1)
                loadFileTime(currentEntry);
            selection = search(currentEntry);
        }
        return fetches;
    }

    /**
     * Returns whether an empty placeholder exists on disk. It is removed from files only when it
     * is the sole listed entry.
     */
    public boolean removeFakeEntry() {
        File fakeFile = new File(this, "!qpicfake.jpg");
        boolean hasFake = fakeFile.exists() && fakeFile.length() == 0;
        if (hasFake && files.size() == 1)
            if ("!qpicfake.jpg".equals(getEntryAt(0).name))
                removeAt(0);
        return hasFake;
    }

    /**
     * Returns true when the placeholder already exists, or when creating it succeeds.
     */
    public boolean hasFakeFile() {
        File fakeFile = new File(this, "!qpicfake.jpg");
        return fakeFile.exists() || FileUtils.createFile(fakeFile);
    }

    public static boolean hasFakeFileIn(File dir) {
        File fakeFile = new File(dir, "!qpicfake.jpg");
        return fakeFile.exists() || FileUtils.createFile(fakeFile);
    }

    public static boolean fakeExists(File dir) {
        File fakeFile = new File(dir, "!qpicfake.jpg");
        return fakeFile.exists();
    }

    /**
     * Besides testing for an empty placeholder, this deletes it. It returns true only when that
     * deletion succeeds.
     */
    public static boolean isEmptyFake(File dir) {
        File fakeFile = new File(dir, "!qpicfake.jpg");
        return fakeFile.exists() && fakeFile.length() == 0L && FileUtils.deleteFile(fakeFile);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
