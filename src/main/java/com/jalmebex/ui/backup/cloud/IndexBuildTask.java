/*
 * Builds the adapter's map from "group:child" picture keys to flat positions across all groups, on
 * the adapter's single-thread executor. startIndexBuild clears indexReady before submitting this
 * task, and the task sets it only after every group is indexed, so bindChildItem reads the map
 * only once it is complete. For example, with group sizes 4 and 2, "1:0" maps to 4.
 */
package com.jalmebex.ui.backup.cloud;

import com.cmcm.cloud.manager.PictureGroup;

import java.util.List;

/**
 * Precomputes the flat position of every child as "group:child" keys.
 */
class IndexBuildTask implements Runnable {
    final ResultListAdapter adapter;

    IndexBuildTask(ResultListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        PictureGroup pictureGroup;
        try {
            // With null or empty groups the flag stays false, and bindChildItem keeps computing
            // positions by summing group sizes.
            if (adapter.groups != null) {
                int groupCount = adapter.groups.size();
                if (groupCount != 0) {
                    int i2 = 0;
                    while (i2 < groupCount) {
                        try {
                            pictureGroup = (PictureGroup) adapter.groups.get(i2);
                        } catch (IndexOutOfBoundsException e) {
                            return;
                        }
                        List pictures = pictureGroup.getPictures();
                        int size = pictures == null ? 0 : pictures.size();
                        for (int i3 = 0; i3 < size; i3++) {
                            // Keys use the picture index within the group, not the row index,
                            // matching how bindChildItem looks them up.
                            adapter.childIndexMap.put(String.valueOf(i2) + ":" + i3, adapter.countChildrenBefore(i2, i3));
                        }
                        i2++;
                    }
                    // Set last so that a reader on the UI thread that sees true also sees the map
                    // entries written before it.
                    adapter.indexReady = true;
                }
            }
        } catch (Exception e2) {
        }
    }
}
