/*
 * Reacts to page changes from the trim widget. When either of the last two counts is positive, it
 * refreshes the main adapter's selection and the selection info. State changes are ignored.
 */
package com.jalmebex.cmbackup.ui.activity;

import com.jalmebex.ui.backup.widget.TrimStateListener;

class SelectionChangeListener implements TrimStateListener {

    final PhotoCloudTimeLineActivity activity;

    SelectionChangeListener(PhotoCloudTimeLineActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onStateChange(boolean flag, boolean flag1) {
    }

    @Override
    public void onPageChange(int i, int j, int k) {
        // Nothing is refreshed before the main adapter exists.
        if (activity.mainAdapter == null)
            return;
        if (j > 0 || k > 0) {
            activity.mainAdapter.updateSelection();
            activity.updateSelectInfo();
        }
    }
}
