/*
 * Forwards session changes, which can come from any thread, to the list view's thread as row
 * redraws.
 */
package com.jalmebex.transfer;

import android.view.View;

/**
 * Redraws the visible row of a changed session on the list's thread; off-screen sessions wait for
 * their next bind.
 */
class SessionRowUpdater implements SessionListener {

    final TransferListFragment fragment;

    SessionRowUpdater(TransferListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSessionChanged(final TransferSession session) {
        // The index lookup runs inside the posted runnable, so it sees the list as it is when the
        // redraw happens.
        fragment.listView.post(new Runnable() {
            @Override
            public void run() {
                int index = fragment.indexOfSession(session);
                // A negative index means no row on screen shows this session.
                if (index >= 0) {
                    View row = fragment.listView.getChildAt(index);
                    fragment.updateRow(session, (SessionViewHolder) row.getTag());
                }
            }
        });
    }
}
