/*
 * Turns a list of pictures into folder groups. Consecutive pictures with the same path form one
 * group with a count, the groups are sorted by the FolderGroup order, and neighbours that are both
 * mergeable and share a name fold into one entry whose paths list collects each folder path.
 */
package com.cmcm.cloud.manager;

import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.cmcm.cloud.common.util.PathUtils;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片信息
 *  把图片查询结果按文件夹分组
 * */
public class PictureGrouper {

    /**
     * Cached once a non-empty label has been read from the app resources.
     */
    private static String sdcardLabel;

    /**
     * A null or empty input gives a new empty list.
     */
    public static List groupPictures(List pictures) {
        List result = null;
        if (pictures != null && !pictures.isEmpty()) {
            List groups = createGroups(pictures);
            Collections.sort(groups);
            result = mergeAdjacentGroups(groups);
        } else {
            result = new ArrayList();
        }
        return result;
    }

    /**
     * Pictures with the same path form one group only when they are next to each other; for
     * example, paths A, A, B give A with count 2 and B with count 1, while A, B, A give three
     * groups. Null pictures and empty paths are skipped.
     */
    private static List createGroups(List pictures) {
        List groups = new ArrayList();
        String path = "";
        FolderGroup folder = null;
        int count = 0;
        for (int i = 0; i < pictures.size(); i++) {
            CloudMediaItem picture = (CloudMediaItem) pictures.get(i);
            if (picture == null || TextUtils.isEmpty(picture.getPath())) {
                continue;
            }
            if (!path.equals(picture.getPath())) {
                // An empty path means no group is open yet, so nothing is flushed for the first
                // picture.
                if (!path.equals("")) {
                    folder.setCount(count);
                    groups.add(folder);
                }
                folder = createGroup(picture);
                path = picture.getPath();
                count = 1;
            } else {
                count++;
            }
        }
        // The open group is flushed after the last element has been processed.
        if (folder != null) {
            folder.setCount(count);
            groups.add(folder);
        }
        return groups;
    }

    /**
     * The group name is the last name of the picture's folder path ("DCIM/Camera/" gives
     * "Camera"). The path "/" uses the sdcard label instead. Null becomes "" so that sorting and
     * merging can call string methods on it.
     */
    private static FolderGroup createGroup(CloudMediaItem picture) {
        FolderGroup group = new FolderGroup();
        group.setPicture(picture);
        group.setPath(picture.getPath());
        String pathName = PathUtils.getLastSegment(picture.getPath());
        if ("/".equals(picture.getPath())) {
            pathName = getSdcardLabel();
        }
        group.setName(pathName == null ? "" : pathName);
        return group;
    }

    /**
     * Lists of zero or one group come back as they are. Otherwise every entry that is kept gets
     * its paths list reset to its own path, and merged entries add their paths and counts to the
     * last kept entry.
     */
    private static List mergeAdjacentGroups(List folders) {
        List result = null;
        if (folders.size() > 1) {
            result = new ArrayList();
            FolderGroup previewGroup = null;
            FolderGroup currentGroup = null;
            for (int i = 0; i < folders.size(); i++) {
                if (i == 0) {
                    ((FolderGroup) folders.get(0)).wrapPathAsList();
                    result.add(folders.get(0));
                } else {
                    currentGroup = (FolderGroup) folders.get(i);
                    previewGroup = (FolderGroup) folders.get(i - 1);
                    // The test compares input neighbours, not the last kept entry, so a run like
                    // X, X, X with the same name and all mergeable collapses into one entry with
                    // three paths.
                    if (previewGroup.isMergeable() && currentGroup.isMergeable()
                            && currentGroup.getName().equals(previewGroup.getName())) {
                        FolderGroup lastGroup = (FolderGroup) result.get(result
                                .size() - 1);
                        lastGroup.setCount(lastGroup.getCount()
                                + currentGroup.getCount());
                        List paths = lastGroup.getPaths();
                        paths.add(currentGroup.getPath());
                        lastGroup.setPaths(paths);
                    } else {
                        currentGroup.wrapPathAsList();
                        result.add(currentGroup);
                    }

                }
            }
        } else {
            result = folders;
        }
        return result;
    }

    /**
     * Returns "/" without caching while the app or its resources are unavailable, so a later call
     * can still read the label.
     */
    private static String getSdcardLabel() {
        if (QuickApp.getInstance() == null || QuickApp.getInstance().getResources() == null) {
            return "/";
        }
        if (!TextUtils.isEmpty(sdcardLabel)) {
            return sdcardLabel;
        }
        sdcardLabel = QuickApp.getInstance().getResources()
                .getString(R.string.cmcm_sdcard);
        return sdcardLabel;
    }

}
