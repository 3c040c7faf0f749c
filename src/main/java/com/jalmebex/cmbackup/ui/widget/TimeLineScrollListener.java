/*
 * Scroll listener that CloudTimeLineView installs on its list. Each event first updates the view's
 * adapter, when one is set, and the pinned header, and then goes to the external listener stored
 * in the view. Callers can therefore watch scrolling without replacing this listener.
 */
package com.jalmebex.cmbackup.ui.widget;

import android.widget.AbsListView;

import com.jalmebex.ui.backup.widget.PinnedHeaderListView;

final class TimeLineScrollListener implements AbsListView.OnScrollListener {
    final CloudTimeLineView timeLineView;

    TimeLineScrollListener(final CloudTimeLineView timeLineView) {
        this.timeLineView = timeLineView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != timeLineView.adapter) {
            timeLineView.adapter.setMemoryLevel(scrollState);
        }
        if (null != timeLineView.scrollListener) {
            timeLineView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        if (null != timeLineView.adapter) {
            // The range covers the visible rows: with firstVisibleItem 10 and 5 rows visible, it
            // is 10 to 14.
            timeLineView.adapter.updatePreloadRange(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
        }
        if (view instanceof PinnedHeaderListView) {
            // The pinned header shows only once the first visible row is past the header views;
            // with only the view's four spacers as headers, that is from row 4 on.
            if (firstVisibleItem >= timeLineView.listView.getHeaderViewsCount()) {
                timeLineView.listView.setPinnedHeaderVisible(true);
            } else {
                timeLineView.listView.setPinnedHeaderVisible(false);
            }

            final PinnedHeaderListView headerListView = (PinnedHeaderListView) view;
            headerListView.updatePinnedHeader(firstVisibleItem);
        }

        if (null != timeLineView.scrollListener) {
            timeLineView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
