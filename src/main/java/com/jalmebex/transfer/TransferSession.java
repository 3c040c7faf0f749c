/*
 * Counts a session's bytes and finished files, and reports changes to one listener. Only setStatus
 * and cancel send a notice; the counters change silently until a caller invokes notifyProgress.
 */
package com.jalmebex.transfer;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One transfer with a peer: its files, direction and progress. Status 0 waiting, 1 running,
 * 2 done, 3 failed or cancelled.
 */
public class TransferSession {

    private final String peerName;
    private final boolean sending;
    private final long startTime;
    private final ArrayList<TransferFile> files = new ArrayList<>();
    private final long totalBytes;
    private long transferredBytes;
    private int completedCount;
    /**
     * Volatile, so a status written on one thread is read fresh on the others.
     */
    private volatile int status;
    private SessionListener listener;

    public TransferSession(String peerName, boolean sending, long totalBytes, Collection<TransferFile> files) {
        this.peerName = peerName;
        this.sending = sending;
        this.totalBytes = totalBytes;
        // The files are copied, so the caller's collection can change afterwards without affecting
        // the session.
        this.files.addAll(files);
        startTime = System.currentTimeMillis();
    }

    public String getPeerName() {
        return peerName;
    }

    public boolean isSending() {
        return sending;
    }

    public long getStartTime() {
        return startTime;
    }

    public Collection<TransferFile> getFiles() {
        return files;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        notifyProgress();
    }

    /** The share of the bytes moved so far, 0 to 1. */
    public float getProgress() {
        // For example, 2,500 of 10,000 bytes gives 0.25; a total of 0 gives 0 rather than a
        // division by zero.
        return totalBytes > 0 ? (float) transferredBytes / totalBytes : 0;
    }

    public void addTransferredBytes(long bytes) {
        transferredBytes += bytes;
        // The first bytes turn a waiting session into a running one, without sending a notice.
        if (status == 0) {
            status = 1;
        }
    }

    public void fileCompleted() {
        completedCount++;
        // With 3 files, the third call marks the session as done.
        if (completedCount >= files.size()) {
            status = 2;
        }
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getTotalCount() {
        return files.size();
    }

    public void cancel() {
        // A session that is done, failed or cancelled keeps its status.
        if (status < 2) {
            setStatus(3);
        }
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public void notifyProgress() {
        // The listener is read once, so a clearListener between the check and the call cannot null
        // it.
        SessionListener l = listener;
        if (l != null) {
            l.onSessionChanged(this);
        }
    }
}
