/*
 * Holds one folder of pictures for display: its path, name, cover picture and count, plus a list
 * of paths that collects each folder merged into this one. Its ordering puts Camera folders first,
 * then Screenshot folders, then the rest by case-insensitive name.
 */
package com.cmcm.cloud.manager;

import android.text.TextUtils;

import com.jalmebex.ui.backup.foldermap.AppType;
import com.jalmebex.ui.backup.foldermap.AppInfo;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.util.ArrayList;
import java.util.List;

public class FolderGroup implements Comparable {

    private String path;
    private String name;
    private CloudMediaItem picture;
    private int count;
    private boolean mergeable;
    private AppType category;
    private List paths = new ArrayList();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CloudMediaItem getPicture() {
        return picture;
    }

    public void setPicture(CloudMediaItem picture) {
        this.picture = picture;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isMergeable() {
        return mergeable;
    }

    public List getPaths() {
        return paths;
    }

    public void setPaths(List paths) {
        this.paths = paths;
    }

    /**
     * Replaces the paths list with a new one holding only this folder's path.
     */
    public void wrapPathAsList() {
        List pathList = new ArrayList();
        pathList.add(path);
        paths = pathList;
    }

    public AppType getCategory() {
        return category;
    }

    @Override
    public int compareTo(Object another) {
        return compareFolders((FolderGroup) another);
    }

    /**
     * Returns 0 when either folder lacks a path or a name. As a side effect it stores this
     * folder's category, which getCategory then returns.
     */
    public int compareFolders(FolderGroup folder) {
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(name)) {
            if (folder != null && !TextUtils.isEmpty(folder.getPath()) && !TextUtils.isEmpty(folder.getName())) {
                category = AppInfo.getCategory(path);
                if (category == AppType.Camera && AppInfo.getCategory(folder.getPath()) != AppType.Camera) {
                    return -1;
                } else if (category != AppType.Camera && AppInfo.getCategory(folder.getPath()) == AppType.Camera) {
                    return 1;
                } else if (category == AppType.Screenshot && AppInfo.getCategory(folder.getPath()) != AppType.Screenshot) {
                    return -1;
                } else if (AppInfo.getCategory(folder.getPath()) == AppType.Screenshot && category != AppType.Screenshot) {
                    return 1;
                } else {
                    // The string comparison is reduced to -1, 0 or 1.
                    return name.toLowerCase().compareTo(
                            folder.getName().toLowerCase()) < 0 ? -1 : (name
                            .toLowerCase().compareTo(folder.getName().toLowerCase()) > 0 ? 1 : 0);
                }
            }
            return 0;
        }
        return 0;
    }
}
