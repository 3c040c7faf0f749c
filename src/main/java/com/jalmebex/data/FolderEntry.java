/*
 * Folder list entry that adds a cloud source, level, file count, key, label and icon to the file
 * fields. Its type is '\0', and size, position and date are all zero. Equality goes by key when
 * one is set and otherwise by URI.
 */
package com.jalmebex.data;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalmebex.cloud.CloudProvider;

public class FolderEntry extends FileItem {
  public CloudProvider cloudSource;
  public int level;
  public int fileCount;
  public String key;
  public String label;
  public Drawable icon;

  public FolderEntry(String name, String mimeType, int count) {
    super('\0', name, mimeType, count, 0L, 0L, 0L, null, null);
  }

  /**
   * The FolderItem is built from the file fields alone; level, fileCount, key, label, icon and
   * cloudSource are not carried over.
   */
  public FolderItem toFolderItem() {
    return new FolderItem(this);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj instanceof FolderEntry) {
      FolderEntry f = (FolderEntry) obj;

      // With a key set, equality rests on the key only; otherwise URIs are compared, and an entry
      // with no URI reads as Uri.EMPTY, so two such entries are equal.
      if (key != null) {
        return key == f.key || key.equals(f.key);
      } else {
        Uri uri0 = getUri();
        Uri uri1 = f.getUri();
        return uri0 == uri1 || uri0.equals(uri1);
      }
    }

    return false;
  }
}
