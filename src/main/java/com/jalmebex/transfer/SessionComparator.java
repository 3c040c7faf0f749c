/*
 * Orders sessions for the list by start time, with later starts first: the result is the right
 * session's start time minus the left's, cast to int.
 */
package com.jalmebex.transfer;

import java.util.Comparator;

class SessionComparator implements Comparator {

    final TransferListFragment fragment;

    SessionComparator(TransferListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int compare(Object l, Object r) {
        return compareByDate((TransferSession) l, (TransferSession) r);
    }

    public int compareByDate(TransferSession leftSession, TransferSession rightSession) {
        return (int) (rightSession.getStartTime() - leftSession.getStartTime());
    }

}
