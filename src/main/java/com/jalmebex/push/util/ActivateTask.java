/*
 * Runnable that first raises the stored total added space and then hands its account set back to
 * the owning helper for delivery.
 */
package com.jalmebex.push.util;

import java.util.Set;

/* package */ class ActivateTask implements Runnable {
    final InviteNotiHelper owner;
    final long addedSpace;
    final Set accounts;
    ActivateTask (final InviteNotiHelper helper, final long space, final Set ac) {
        this.owner = helper;
        this.addedSpace = space;
        this.accounts = ac;
    }

    @Override
    public void run() {
        // This runs before notifyAccounts, so the listener path reads the updated total.
        MsgStatusManager.getInstance().setTotalAdded(addedSpace);
        owner.notifyAccounts(accounts);
    }
}
