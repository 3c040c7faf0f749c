/*
 * Collects the fields of a login or registration answer through its setters, then hands them on in
 * one step through fill. No getters exist, so fill is the only way the values leave this object.
 */
package com.cmcm.cloud.recover.protocol;

import com.cmcm.cloud.recover.result.RecoverResult;

/**
 * The account server's answer to a login or a registration, as JsonResponseParser reads it.
 */
public class LoginResult extends RecoverResult {
    /**
     * Becomes AccountInfo's token and therefore its stored password.
     */
    private String token;
    private String avatarUrl;
    private String nickname;
    private String email;
    private int emailValidated;
    private long quota;
    private long leftSize;
    private String secureKey;
    /**
     * These two map to spaceChanged and spaceOld; the names differ between the classes.
     */
    private boolean quotaChanged;
    private long oldQuota;
    private boolean newUser;
    private String invcode;
    private boolean autoBackup;
    private int payed;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailValidated(int emailValidated) {
        this.emailValidated = emailValidated;
    }

    public void setQuota(long quota) {
        this.quota = quota;
    }

    public void setLeftSize(long leftSize) {
        this.leftSize = leftSize;
    }

    public void setSecureKey(String secureKey) {
        this.secureKey = secureKey;
    }

    public void setQuotaChanged(boolean quotaChanged) {
        this.quotaChanged = quotaChanged;
    }

    public void setOldQuota(long oldQuota) {
        this.oldQuota = oldQuota;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setInvcode(String invcode) {
        this.invcode = invcode;
    }

    public void setAutoBackup(boolean autoBackup) {
        this.autoBackup = autoBackup;
    }

    public void setPayed(int payed) {
        this.payed = payed;
    }

    /**
     * Copies the answer into the account; the server's "payed" flag is its pay type.
     */
    public void fill(AccountInfo info) {
        // Every copied field is overwritten even when unset here, so a null or 0 replaces an
        // earlier value; fields this answer lacks, such as the account name and login type, stay
        // as they were.
        info.setToken(token);
        info.setUserFace(avatarUrl);
        info.setDisplayName(nickname);
        info.setUserEmail(email);
        info.setUserEmailVerified(emailValidated);
        info.setSpaceQuota(quota);
        info.setSpaceLeftSize(leftSize);
        info.setSecureKey(secureKey);
        info.setSpaceChanged(quotaChanged);
        info.setSpaceOld(oldQuota);
        info.setNewUser(newUser);
        info.setInvcode(invcode);
        info.setAutoBackupEnabled(autoBackup);
        info.setUserinfoPayType(payed);
    }
}
