/*
 * Holds the listener that learns how each session ends, either finished or interrupted, and that
 * gets general change notices.
 */
package com.jalmebex.transfer;

/**
 * Runs the copies of the transfer sessions and tells its listener how each one ends.
 */
class TransferManager {

    interface Listener {
        void onSessionFinished(TransferSession session);

        void onSessionInterrupted(TransferSession session);

        void onChanged();
    }

    final Listener listener;

    TransferManager(Listener listener) {
        this.listener = listener;
    }
}
