/*
 * An immutable scan result for one folder, stored in MediaScanner's folder info map by folder
 * path.
 */
package com.jalmebex.cache;

/**
 * What the media scan found in one folder: its name and its number of media files.
 */
public class FolderInfo {
    public final String name;
    public final int count;

    public FolderInfo(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
