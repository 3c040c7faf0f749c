/*
 * Relays copy progress into a shared two-slot count array and into its session, then on completion
 * tells the manager's listener whether the session finished or was interrupted. byteCounts[0]
 * accumulates the bytes seen and is compared against byteCounts[1].
 */
package com.jalmebex.transfer;

class CopyProgressListener implements AppViewHolder {

    final TransferManager manager;
    final long[] byteCounts;
    final TransferSession task;

    CopyProgressListener(TransferManager manager, long[] byteCounts, TransferSession task) {
        super();
        this.manager = manager;
        this.byteCounts = byteCounts;
        this.task = task;
    }

    @Override
    public void addBytes(long bytes) {
        byteCounts[0] += bytes;
        task.addTransferredBytes(bytes);
        task.notifyProgress();
    }

    @Override
    public void onComplete() {
        // finished when every file is done; interrupted when fewer bytes arrived than expected
        if(task.getCompletedCount() >= task.getTotalCount()) {
            manager.listener.onSessionFinished(task);
        } else if(byteCounts[0] < byteCounts[1]) {
            manager.listener.onSessionInterrupted(task);
        }
        // Runs in every case, including when neither branch above fired.
        manager.listener.onChanged();
    }
}
