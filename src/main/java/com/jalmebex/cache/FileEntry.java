/*
 * A value type for one listed file that also serves as a cache and map key. Equality compares
 * folder, name, time and size, while the hash uses only the path. Entries of one file with
 * different times therefore share a bucket but stay unequal. update refreshes a kept entry in
 * place from a new listing.
 */
package com.jalmebex.cache;

import java.io.File;

/**
 * One file of a folder listing: its folder path, name, type char ('I' image, 'V' video, ...),
 * times in seconds and size. time is the file's modification time (-1 while not loaded); date is
 * the date it is sorted and grouped by, which equals time unless a taken date was loaded.
 */
public class FileEntry {
    public String folder;
    public String name;
    public char type;
    public int time;
    public int date;
    public long size;

    public FileEntry(File file, char type, int time) {
        // Takes the parent path, which is null for a bare name, and uses time for both time and
        // date, with size 0.
        this(file.getParent(), file.getName(), type, time, time, 0);
    }

    public FileEntry(String folder, String name, char type, int time, int date, long size) {
        this.folder = folder;
        this.name = name;
        this.type = type;
        this.time = time;
        this.date = date;
        this.size = size;
    }

    /** The full path of the file. */
    public String getPath() {
        // A null folder makes the name the whole path.
        return folder == null ? name : new File(folder, name).getPath();
    }

    /** Takes over the other entry's times and size (the same file, listed again). */
    public void update(FileEntry entry) {
        this.type = entry.type;
        this.time = entry.time;
        this.date = entry.date;
        this.size = entry.size;
    }

    /** The same file with the same time and size. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FileEntry)) {
            return false;
        }
        FileEntry other = (FileEntry) o;
        // type and date are left out, so two listings that differ only in those fields are equal.
        return name.equals(other.name) && time == other.time && size == other.size
                && (folder == null ? other.folder == null : folder.equals(other.folder));
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }
}
