/*
 * Routes invite-activation events either to system notifications or to a registered listener.
 * handlePushMessage parses a push message and checks that it is for the signed-in account. It then
 * passes the invited account to postActivate, which queues an ActivateTask on the main-thread
 * Handler, and that task calls notifyAccounts. All persistent state lives in the MsgStatusManager
 * singleton: tracked accounts, their status bits, notification ids and both totals. This helper
 * holds only the listener and the handler. With no listener, each untracked account gets its own
 * notification; with a listener, new and still-unactivated accounts go to the listener in one call
 * and are then marked activated.
 */
package com.jalmebex.push.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.push.InviteResultChecker;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.info.CloudShareInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InviteNotiHelper {
    /**
     * Bound to the main looper, so ActivateTask, and through it notifyAccounts, runs on the main
     * thread even when postActivate is called from another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A non-null listener switches delivery from system notifications to the onActivate callback
     * in both notifyAccounts and notifyActivated.
     */
    private ActivateListener listener;

    /* package */ InviteNotiHelper() {}

    /**
     * The instance is created when InviteNotiHelperHolder is first initialized.
     */
    public static InviteNotiHelper getInstance() {
        return InviteNotiHelperHolder.instance;
    }

    /**
     * Only ids greater than zero come back from getNotiIds, so accounts tracked through activation
     * alone cancel nothing. Stored items are left untouched.
     */
    public void cancelNotifications() {
        NotificationManager nm = (NotificationManager) QuickApp.getApp().getSystemService(
            Context.NOTIFICATION_SERVICE);
        List ids = MsgStatusManager.getInstance().getNotiIds();
        for (Integer id : (List<Integer>)ids) {
            nm.cancel(id);
        }
    }

    public boolean isOverQuota() {
        long teDialogTotalAdded = MsgStatusManager.getInstance().getDialogTotalAdded();
        // The threshold is 5 × 1000 × 1024³ = 5,368,709,120,000. The leading 1000L makes the whole
        // product long.
        return teDialogTotalAdded >= (1000L * 1024 * 1024 * 1024 * 5);
    }

    /**
     * Returns the larger of the cached total and the checker's last result. Any exception during
     * that lookup, including dereferencing a null result, keeps the cached value.
     */
    public long getAddedSpace() {
        long maxValue = MsgStatusManager.getInstance().getTotalAdded();
        try {
            InviteResultChecker checker = InviteResultChecker.getInstance(AppContext.getContext());
            CloudShareInfo result = checker.loadLastResult();
            long achievedSpace = result.getTotalAddedSize();
            if (maxValue <= achievedSpace) {
                maxValue = achievedSpace;
            }
        } catch (Exception e) {}
        return maxValue;
    }

    /**
     * A null or empty list does nothing. The manager adds new accounts only while it tracks fewer
     * than five, so extra accounts are dropped and are not marked.
     */
    public void recordAccounts(List accounts) {
        if (!CollectionUtils.isEmpty(accounts)) {
            for (String str : (List<String>)accounts) {
                MsgStatusManager.getInstance().markActivated(str);
            }
        }
    }

    /**
     * Includes accounts that were notified but not yet activated.
     */
    public List getPendingAccounts() {
        return MsgStatusManager.getInstance().getUnnotifiedAccounts();
    }

    public void increaseCachedSpace() {
        long totalAdded = MsgStatusManager.getInstance().getTotalAdded();
        // The adds evaluate left to right: 1000 × 1024 × 1024 = 1,048,576,000 still fits in an
        // int, and the final 1024L gives 1,073,741,824,000 as a long. setTotalAdded stores the new
        // value only if it is larger than the stored one.
        long newValue = totalAdded + 1000 * 1024 * 1024 * 1024L;
        MsgStatusManager.getInstance().setTotalAdded(newValue);
        KLog.info(LogModule.push, "noti helper, update cached space, curr " + totalAdded + " new " + newValue);
    }

    public void setListener(final ActivateListener l) {
        this.listener = l;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Rejects a message whose added_space is missing, non-numeric or not positive. That value is
     * only validated; total_added_space is what is forwarded.
     */
    public void handlePushMessage(com.cmcm.cloud.push.api.PushMessage msg) {
        long addedSpace = 0;
        long totalSpace = 0;
        String invited = msg.getValue("invited_user_account");
        String account = msg.getValue("user_account");
        String addedStr = msg.getValue("added_space");
        String totalStr = msg.getValue("total_added_space");
        try {
            // Long.valueOf throws NumberFormatException on non-numeric text, and the catch below
            // ends handling.
            addedSpace = TextUtils.isEmpty(addedStr) ? 0 : Long.valueOf(addedStr);
            if (addedSpace <= 0) {
                KLog.error(LogModule.alone, "push message, added space is " + addedSpace);
                return;
            }
            // A missing total becomes 0, and ActivateTask's setTotalAdded then leaves the stored
            // total unchanged.
            totalSpace = TextUtils.isEmpty(totalStr) ? 0 : Long.valueOf(totalStr);
        } catch (Exception e) {
            KLog.error(LogModule.alone, "push message, error " + e.getMessage());
            return;
        }
        if (TextUtils.isEmpty(account)) {
            KLog.error(LogModule.alone, "push message, missing account info");
        } else {
            String myAccount = CloudManager.getInstance().getAccountManager().getAccountName();
            // The comparison ignores case. A null local account name compares as not equal, so the
            // mismatch is logged.
            if (!account.equalsIgnoreCase(myAccount)) {
                KLog.error(LogModule.alone, "push message, account not match, client is " + myAccount + ", server is " + account);
            } else {
                List<String> ac = new ArrayList<String>(1);
                // The invited account may be null or empty. postActivate filters it out but still
                // posts a task.
                ac.add(invited);
                postActivate(ac, totalSpace);
            }
        }
    }

    /**
     * Null entries, empty entries and exact duplicates are dropped. A null list posts nothing. An
     * empty result still posts a task, and in listener mode that task still fires onActivate with
     * the pending accounts.
     */
    public void postActivate(List accounts, long totalAddedSpace) {
        if (accounts != null) {
            Set<String> accountSet = new HashSet<String>();
            for (String ac : (List<String>)accounts) {
                if (!TextUtils.isEmpty(ac)) {
                    accountSet.add(ac);
                }
            }

            handler.post(new ActivateTask(this, totalAddedSpace, accountSet));
        }
    }

    /**
     * With confirmation, the checker is asked to verify; without it, the listener is notified at
     * once with no preferred account.
     */
    public void handleActivation(boolean needConfirm) {
        if (needConfirm) {
            InviteResultChecker checker = InviteResultChecker.getInstance(AppContext.getContext());
            checker.requestCheck(true);
        } else {
            notifyNext();
        }
    }
    
    public void notifyNext() {
        // -1 is not a positive id, so getAccountByNotiId returns null and no account is moved to
        // the front.
        notifyActivated(-1);
    }

    public void reset() {
        // Notifications are cancelled before the manager reset, because reset clears the items
        // that getNotiIds reads the ids from.
        InviteNotiHelper.getInstance().cancelNotifications();
        MsgStatusManager.getInstance().reset();        
    }


    /**
     * Does nothing without a listener, so pending accounts stay pending. The account tied to
     * notiId is moved to the front: for pending [a, b] with notiId mapping to b, the listener gets
     * [b, a]. The dialog total is recorded and accounts are marked activated only after the
     * callback returns.
     */
    private void notifyActivated(int notiId) {
        boolean useDialog = (listener != null);
        KLog.debug(LogModule.push, "InviteNotiHelper notify notiId " + notiId);
        if (useDialog) {
            List accounts = MsgStatusManager.getInstance().getUnnotifiedAccounts();
            String curAccount = MsgStatusManager.getInstance().getAccountByNotiId(notiId);
            if (accounts.contains(curAccount)) {
                accounts.remove(curAccount);
                accounts.add(0, curAccount);
            }
            long totalAddedSpace = MsgStatusManager.getInstance().getTotalAdded();
            KLog.debug(LogModule.push, "InviteNotiHelper listener onActivate " + accounts + ", totalAddedSpace " + totalAddedSpace);
            listener.onActivate(toShortNames(accounts), totalAddedSpace);
            MsgStatusManager.getInstance().setDialogTotalAdded(totalAddedSpace);
            for (String str : (List<String>)accounts) {
                MsgStatusManager.getInstance().markActivated(str);
            }

        } else {
            KLog.debug(LogModule.push, "InviteNotiHelper notify listener not set");
        }
    }

    /**
     * The caller's set is changed in place. Accounts the manager already tracks, notified or
     * activated, are removed first, so a repeated push does not produce a second notification. The
     * removal uses exact string equality.
     */
    void notifyAccounts(Set newAccounts) {
        KLog.debug(LogModule.push, "InviteNotiHelper notify accounts " + newAccounts);
        List accounts = MsgStatusManager.getInstance().getAccounts();
        for (String str : (List<String>)accounts) {
            newAccounts.remove(str);
        }

        boolean useDialog = (listener != null);
        if (!useDialog) {
            for (String account : (Set<String>)newAccounts) {
                // Returns -1 once five items are tracked or no id from 1001 to 1005 is free. The
                // loop then stops, leaving the remaining accounts untracked.
                int notiId = MsgStatusManager.getInstance().nextNotiId();
                if (notiId > 0) {
                    KLog.debug(LogModule.push, "InviteNotiHelper send notification, id " + notiId);
                    InviteNotiUtils.notifyInvite(QuickApp.getApp(), notiId, account);
                    // Storing the id lets cancelNotifications and getAccountByNotiId find this
                    // account later.
                    MsgStatusManager.getInstance().markNotified(account, notiId);
                } else {
                    KLog.error(LogModule.push, "InviteNotiHelper no available notification id");
                    KLog.debug(LogModule.push, "InviteNotiHelper notify " + MsgStatusManager.getInstance().toString());
                    break;
                }
            }
        } else {
            // Tracked accounts that are not yet activated, including ones already shown as
            // notifications, join the new ones in a single callback.
            newAccounts.addAll(MsgStatusManager.getInstance().getUnnotifiedAccounts());
            long totalAddedSpace = MsgStatusManager.getInstance().getTotalAdded();
            KLog.debug(LogModule.push, "InviteNotiHelper listener onActivate " + newAccounts + ", totalAddedSpace " + totalAddedSpace);
            listener.onActivate(toShortNames(newAccounts), totalAddedSpace);
            MsgStatusManager.getInstance().setDialogTotalAdded(totalAddedSpace);
            for (String str : (Set<String>)newAccounts) {
                MsgStatusManager.getInstance().markActivated(str);
            }

        }
    }

    /**
     * Keeps iteration order. When the argument is a HashSet, that order is unspecified.
     */
    private List toShortNames(Iterable accounts) {
        List result = new ArrayList<String>(5);
        for (String acc : (Iterable<String>)accounts) {
            String newAcc = InviteNotiUtils.stripDomain(acc);
            result.add(newAcc);
        }
        return result;
    }
}
