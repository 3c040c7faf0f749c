/*
 * Interface for the two invite-code calls on the share service, implemented by CloudInfoManager.
 */
package com.cmcm.cloud.info;

/**
 * Invite-code checks: queryInvite redeems a code for the logged-in user, queryInviteStatus only
 * checks a code.
 */
public interface CloudInfoQuery {
    CloudInviteInfo queryInvite(String code);

    int queryInviteStatus(String code);
}
