package com.jalmebex.ui.backup.helper;

/**
 * Progress position for the backup and restore notifications.
 */
public class ScrollListener {

    /**
     * The number of the item being worked on (done items plus one), at most the total.
     */
    public static int pickCount(int successCount, int failCount, int totalCount) {
        // With 3 done and 1 failed out of 10, the position is 5. Once all 10 are done it stays at
        // 10 instead of 11.
        return Math.min(successCount + failCount + 1, totalCount);
    }
}
