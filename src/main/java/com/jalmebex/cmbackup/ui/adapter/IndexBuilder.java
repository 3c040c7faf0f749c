/*
 * Precomputes, on the adapter's executor thread, the flat photo index of every photo and stores it
 * in the adapter's positionCache under a "group:child" key, using flatIndex for each one. When all
 * groups are walked it sets indexReady, and bindChildView then reads the cache instead of summing
 * group sizes. Missing groups, a list that shrinks mid-walk, or any exception end the run quietly
 * with indexReady left false.
 */
package com.jalmebex.cmbackup.ui.adapter;

import com.cmcm.cloud.manager.PictureGroup;

import java.util.List;

class IndexBuilder implements Runnable {

    final PhotoTimeLineViewAdapter adapter;

    IndexBuilder(PhotoTimeLineViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        try {
            int groupCnt = 0;
            if(adapter.sourceData.getGroups() == null) {
                return;
            } else {
                groupCnt = adapter.sourceData.getGroups().size();
                if(groupCnt != 0) {
                    for(int group = 0; group < groupCnt; ++group) {
                        PictureGroup pictureGroup;

                        try {
                            pictureGroup = (PictureGroup) adapter.sourceData.getGroups().get(group);
                        } catch (IndexOutOfBoundsException e) {
                            return;
                        }

                        List pictures = pictureGroup.getPictures();
                        int photos = pictures == null ? 0 : pictures.size();

                        for(int child = 0; child < photos; ++child) {
                            adapter.positionCache.put(group + ":" + child, Integer.valueOf(adapter.flatIndex(group, child)));
                        }
                    }

                    // Reached only when at least one group exists, so an empty timeline never
                    // marks the index ready.
                    adapter.indexReady = true;
                }
            }
        } catch (Exception ignored) {
        }

    }
}
