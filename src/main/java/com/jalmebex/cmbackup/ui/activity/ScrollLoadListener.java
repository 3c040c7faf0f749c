/*
 * Asks the activity for more folder data when scrolling stops near the end of the list; scroll
 * movement itself is ignored.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {
    
    final PhotoCloudTimeLineActivity activity;
    
    ScrollLoadListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view != null) {
            int last = view.getLastVisiblePosition();
            int count = view.getCount();
            // Near the end means the last visible position is within 100 of the count. With 500
            // items, stopping at position 400 or later refreshes. A list of fewer than 100 items
            // refreshes on every stop, since the bound falls below -1.
            if (last >= count - 100) {
                activity.refreshFolderData();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
