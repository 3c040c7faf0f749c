/*
 * Receives the transfer service's session updates for the list fragment. It replaces the session
 * list, re-sorts it, refreshes the adapter and passes the load figure to the host activity.
 */
package com.jalmebex.transfer;

import java.util.Collections;

class TransferCallback implements TransferObserver {

    final TransferListFragment fragment;

    TransferCallback(TransferListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSessionsChanged(Object[] sessions, int totalLoad) {
        fragment.sessions.clear();
        for (Object session : sessions) {
            // Entries that are not TransferSession are dropped.
            if (session instanceof TransferSession) {
                fragment.sessions.add((TransferSession) session);
            }
        }
        Collections.sort(fragment.sessions, fragment.sessionOrder);
        fragment.adapter.notifyDataSetChanged();

        TransferActivity activity = (TransferActivity) fragment.getHostActivity();
        // The host activity may be null; in that case only the list is updated.
        if (activity != null) {
            activity.updateLoad(totalLoad);
        }
    }

    @Override
    public void onEmpty() {
        TransferActivity activity = (TransferActivity) fragment.getHostActivity();
        if (activity != null) {
            activity.selectTab(1);
        }
    }

}
