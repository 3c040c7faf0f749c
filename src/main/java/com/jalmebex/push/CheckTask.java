/*
 * Runs one invite-status check for InviteResultChecker. It compares the share info just fetched
 * with the last one stored in preferences and posts the user ids of newly added invitees through
 * the notification helper. The whole check holds the lock of the owner's checkTask object, so runs
 * posted to the handler and direct runs do not overlap. The owner's forceCheck flag makes the task
 * post an empty activation when no comparison is possible, and it is cleared once handled.
 */
package com.jalmebex.push;

import com.jalmebex.push.util.InviteNotiHelper;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.info.CloudShareInfo;
import com.cmcm.cloud.share.InviteUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CheckTask implements Runnable {

    final InviteResultChecker owner;

    CheckTask(InviteResultChecker parent) {
        owner = parent;
    }

    @Override
    public void run() {
        synchronized (owner.checkTask) {

            // stop only cancels the alarm, so this run still goes on with the check below.
            if (InviteNotiHelper.getInstance().isOverQuota()) {
                KLog.info(LogModule.alone,
                        "invite status checker, activity is over, no need to run");
                owner.stop();
            }

            KLog.debug(LogModule.alone, "InviteStatusResultChecker check, mIsForceCheck "
                    + owner.forceCheck);

            // When logged out nothing is fetched; a pending forced check is answered with an empty
            // list and a size of zero.
            if (!CloudManager.getInstance().isLoggedIn()) {
                if (owner.forceCheck) {
                    owner.forceCheck = false;
                    InviteNotiHelper.getInstance().postActivate(Collections.<String>emptyList(), 0);
                }
                return;
            }

            CloudShareInfo prev = owner.loadLastResult();
            KLog.debug(LogModule.alone,
                    "InviteStatusResultChecker check, " + (prev != null ? prev : null));

            CloudShareInfo curr = owner.resultSource.fetchShareInfo();
            if (curr.getRetCode() != 0) {
                KLog.error(LogModule.alone,
                        "InviteStatusResultChecker check, ret code " + curr.getRetCode());
                if (owner.forceCheck) {
                    owner.forceCheck = false;
                    InviteNotiHelper.getInstance().postActivate(Collections.<String>emptyList(), 0);
                }
            } else {
                // This is the same limit requestCheck tests. Reaching it cancels the alarm, but
                // this result is still saved and reported below.
                if (curr.getTotalAddedSize() >= 5368709120000L) {
                    KLog.info(LogModule.alone, "invite status checker, total added size exceed 5T, stop checker");
                    owner.stop();
                }
                // Saved before diffing so that the next run compares against this fetch.
                UiPreferences.getInstance().putString(
                        "com.jalmebex.push.invite.ResultChecker.lastStatus",
                        curr.toString());

                owner.lastResult = curr;

                // With no earlier result there is nothing to diff, so only a forced check gets an
                // empty activation.
                if (prev == null) {
                    if (owner.forceCheck) {
                        owner.forceCheck = false;
                        InviteNotiHelper.getInstance().postActivate(Collections.<String>emptyList(), 0);
                    }
                } else {
                    List<InviteUser> diff = CloudShareInfo.diffNewUsers(prev, curr);
                    KLog.info(LogModule.alone, "invite status checker , new user " + diff.size());
                    
                    List<String> userIds = new ArrayList<String>();
                    for (InviteUser child : diff) {
                        userIds.add(child.getUserId());
                    }

                    // Posted even when diff is empty, and it carries the current total added size.
                    InviteNotiHelper.getInstance().postActivate(userIds, curr.getTotalAddedSize());

                    owner.forceCheck = false;
                }
            }
        }
    }
}
