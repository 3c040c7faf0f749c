/*
 * Plain mutable holder for the signed-in account, with a getter and setter per field and no checks
 * on the values. LoginResult.fill writes the login answer into the token, profile, space, invite,
 * auto-backup and pay-type fields. The account name and type, option, used space, product id, pay
 * expiry and login type are set elsewhere. The only derived views are isValid and the credential
 * pair, where the account name doubles as user name and the token as password.
 */
package com.cmcm.cloud.recover.protocol;

import android.text.TextUtils;

/**
 * The signed-in account as AccountPrefs stores it: name, token, profile, space and payment state.
 */
public class AccountInfo {

    private int accountType;
    /**
     * Key of the account; isValid and getUserName both read it, so clearing it makes the account
     * invalid.
     */
    private String accountName;
    private String displayName;
    /**
     * Session token from the login answer; it also serves as the stored password, so a new login
     * replaces both at once.
     */
    private String token;
    /**
     * Avatar link, filled from LoginResult's avatarUrl.
     */
    private String userFace;
    private String userEmail;
    private int userEmailVerified;
    /**
     * Total and remaining space as the login answer reports them; nothing here keeps them
     * consistent with userinfoSpaceUsed.
     */
    private long spaceQuota;
    private long spaceLeftSize;
    private String secureKey;
    /**
     * Quota before a change, set together with spaceChanged from the login answer's oldQuota and
     * quotaChanged.
     */
    private long spaceOld;
    private boolean spaceChanged;
    private boolean newUser;
    private String invcode;
    private int accountOption;
    private long userinfoSpaceUsed;
    private String userinfoProductId;
    /**
     * Filled from the login answer's payed field, so it holds whatever number the server sends
     * there.
     */
    private int userinfoPayType;
    private long userinfoPayExpireTime;
    private boolean autoBackupEnabled;
    private int loginType;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Valid when both the account name and the token are set.
     */
    public boolean isValid() {
        // For example a set name with a null or empty token gives false, so the account stays
        // invalid until setToken runs again.
        return !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(token);
    }

    /**
     * The name of the stored credentials: the account name.
     */
    public String getUserName() {
        return accountName;
    }

    /**
     * The password of the stored credentials: the token.
     */
    public String getPassword() {
        return token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public int getUserEmailVerified() {
        return userEmailVerified;
    }

    public void setUserEmailVerified(int userEmailVerified) {
        this.userEmailVerified = userEmailVerified;
    }

    public long getSpaceQuota() {
        return spaceQuota;
    }

    public void setSpaceQuota(long spaceQuota) {
        this.spaceQuota = spaceQuota;
    }

    public long getSpaceLeftSize() {
        return spaceLeftSize;
    }

    public void setSpaceLeftSize(long spaceLeftSize) {
        this.spaceLeftSize = spaceLeftSize;
    }

    public String getSecureKey() {
        return secureKey;
    }

    public void setSecureKey(String secureKey) {
        this.secureKey = secureKey;
    }

    public long getSpaceOld() {
        return spaceOld;
    }

    public void setSpaceOld(long spaceOld) {
        this.spaceOld = spaceOld;
    }

    public boolean isSpaceChanged() {
        return spaceChanged;
    }

    public void setSpaceChanged(boolean spaceChanged) {
        this.spaceChanged = spaceChanged;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getInvcode() {
        return invcode;
    }

    public void setInvcode(String invcode) {
        this.invcode = invcode;
    }

    public int getAccountOption() {
        return accountOption;
    }

    public void setAccountOption(int accountOption) {
        this.accountOption = accountOption;
    }

    public long getUserinfoSpaceUsed() {
        return userinfoSpaceUsed;
    }

    public void setUserinfoSpaceUsed(long userinfoSpaceUsed) {
        this.userinfoSpaceUsed = userinfoSpaceUsed;
    }

    public String getUserinfoProductId() {
        return userinfoProductId;
    }

    public void setUserinfoProductId(String userinfoProductId) {
        this.userinfoProductId = userinfoProductId;
    }

    public int getUserinfoPayType() {
        return userinfoPayType;
    }

    public void setUserinfoPayType(int userinfoPayType) {
        this.userinfoPayType = userinfoPayType;
    }

    public long getUserinfoPayExpireTime() {
        return userinfoPayExpireTime;
    }

    public void setUserinfoPayExpireTime(long userinfoPayExpireTime) {
        this.userinfoPayExpireTime = userinfoPayExpireTime;
    }

    /**
     * The auto-backup switch the server keeps for this account (preference 601).
     */
    public boolean isAutoBackupEnabled() {
        return autoBackupEnabled;
    }

    public void setAutoBackupEnabled(boolean autoBackupEnabled) {
        this.autoBackupEnabled = autoBackupEnabled;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
