/*
 * Stores the activity and the code when built; run hands the code unchanged to onInviteCodeLoaded,
 * which must accept null.
 */
package com.jalmebex.ui.backup.share.ui.activity;

/**
 * Hands a fetched invite code (null on failure) to the activity on the UI thread.
 */
class InviteCodeUpdater implements Runnable {
    final ShareInviteActivity activity;
    final String code;

    InviteCodeUpdater(ShareInviteActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        activity.onInviteCodeLoaded(code);
    }
}
