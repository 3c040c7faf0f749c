/*
 * Plain holder for one folder's group, filled by ShareLoader.notifyGroups with its path, label and
 * time-sorted entries.
 */
package com.jalmebex.share;

import java.util.List;

public class FolderGroup {

    public String label;
    public String path;
    public List entries;
    public String name = "";
}
