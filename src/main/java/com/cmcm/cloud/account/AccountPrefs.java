/*
 * Persists the signed-in account's profile, token and space figures as key/value entries in the
 * shared UserInfoStore, and rebuilds an AccountInfo from them. saveAccountInfo writes a whole
 * server AccountInfo. Before it overwrites the outgoing type and name, it copies them into pre_*
 * keys when they change. toAccountInfo reads the same keys back, and clearAccountKeys removes them
 * on sign-out. Display name and avatar pass through StringCodec.encode on write and are decoded on
 * read, so any other writer of those keys must encode the same way. Login state depends only on
 * whether a token is stored.
 */
package com.cmcm.cloud.account;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cloud.common.utils.StringCodec;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.recover.protocol.AccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton with no cached values of its own: every method reads or writes the store
 * fetched at construction.
 */
public class AccountPrefs {
    private static AccountPrefs instance = null;
    private UserInfoStore store = null;

    private AccountPrefs(Context context) {
        store = UserInfoStore.getInstance(context);
    }

    /**
     * Lazy creation under the class lock. Only the first caller's Context reaches UserInfoStore,
     * and later contexts are ignored.
     */
    public static synchronized AccountPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AccountPrefs(context);
        }
        return instance;
    }

    /**
     * True for any non-empty stored token. A null or empty token, the state after
     * clearAccountKeys, counts as signed out.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public int getAccountChange() {
        return store.getIntValue("account_change", 0);
    }

    public void setAccountChange(int change) {
        store.setIntValue("account_change", change);
    }

    public int getAccountType() {
        return store.getIntValue("account_type", 0);
    }

    /**
     * Previous account name. saveAccountInfo writes it only when a different non-empty name was
     * stored before, and clearAccountKeys leaves it in place.
     */
    public String getPreAccountName() {
        return store.getStringValue("pre_account_name", null);
    }

    public void setPreAccountName(String name) {
        store.setStringValue("pre_account_name", name);
    }

    public void setPreEmail(String email) {
        store.setStringValue("pre_email", email);
    }

    public int getPreAccountType() {
        return store.getIntValue("pre_account_type", 0);
    }

    public void setPreAccountType(int type) {
        store.setIntValue("pre_account_type", type);
    }

    public String getAccountName() {
        return store.getStringValue("account_name", null);
    }

    public String getDisplayName() {
        return StringCodec.decode(store.getStringValue("display_name", null));
    }

    public String getToken() {
        return store.getStringValue("token", null);
    }

    public String getSecureKey() {
        return store.getStringValue("secure_key", null);
    }

    public String getUserFace() {
        return StringCodec.decode(store.getStringValue("user_face", null));
    }

    public String getUserEmail() {
        return store.getStringValue("user_email", null);
    }

    public int getUserEmailVerified() {
        return store.getIntValue("user_email_verified", 0);
    }

    /**
     * The quota counts as fresh for 24 hours (86,400,000 ms) after setSpaceQuota stamps
     * quota_time. With no stamp, the default 0 makes the difference huge, so the method returns
     * false. saveAccountInfo writes space_quota without touching quota_time.
     */
    public boolean isQuotaFresh() {
        long quotaTime = store.getLongValue("quota_time", 0L);
        return System.currentTimeMillis() - quotaTime <= 86400000L;
    }

    public long getSpaceQuota() {
        return store.getLongValue("space_quota", 0L);
    }

    /**
     * Stores the quota and stamps the current time, which restarts the 24-hour window checked by
     * isQuotaFresh.
     */
    public void setSpaceQuota(long quota) {
        store.setLongValue("space_quota", quota);
        store.setLongValue("quota_time", System.currentTimeMillis());
    }

    public long getSpaceLeftSize() {
        return store.getLongValue("space_left_size", 0L);
    }

    public void setSpaceLeftSize(long left) {
        store.setLongValue("space_left_size", left);
    }

    public boolean isSpaceChanged() {
        return store.getBooleanValue("space_change", false);
    }

    public long getSpaceOld() {
        return store.getLongValue("space_old", 0L);
    }

    public boolean isNewUser() {
        return store.getBooleanValue("new_user", false);
    }

    /**
     * Defaults to an empty string rather than null, unlike the other string getters.
     */
    public String getInvcode() {
        return store.getStringValue("invcode", "");
    }

    /**
     * Copies every stored field into a new AccountInfo, decoding display name and avatar through
     * their getters. account_option is not copied.
     */
    public AccountInfo toAccountInfo() {
        AccountInfo account = new AccountInfo();
        account.setAccountType(getAccountType());
        account.setAccountName(getAccountName());
        account.setDisplayName(getDisplayName());
        account.setToken(getToken());
        account.setUserFace(getUserFace());
        account.setUserEmail(getUserEmail());
        account.setUserEmailVerified(getUserEmailVerified());
        account.setSpaceQuota(getSpaceQuota());
        account.setSpaceLeftSize(getSpaceLeftSize());
        account.setSecureKey(getSecureKey());
        account.setSpaceOld(getSpaceOld());
        account.setSpaceChanged(isSpaceChanged());
        account.setNewUser(isNewUser());

        account.setUserinfoSpaceUsed(getUserinfoSpaceUsed());
        account.setUserinfoProductId(getUserinfoProductId());
        account.setUserinfoPayType(getUserinfoPayType());
        account.setUserinfoPayExpireTime(getUserinfoPayExpireTime());
        account.setInvcode(getInvcode());

        return account;
    }

    /**
     * Null input is ignored. The current type and name are read before they are overwritten, so
     * the previous values can be kept in pre_account_type and pre_account_name.
     */
    public void saveAccountInfo(AccountInfo info) {
        if (info == null) {
            return;
        }
        // Example: stored type 1 and incoming type 2 set pre_account_type to 1, then account_type
        // to 2. Equal types leave pre_account_type alone.
        int accountType = getAccountType();
        if (accountType != info.getAccountType()) {
            setPreAccountType(accountType);
        }
        store.setIntValue("account_type", info.getAccountType());

        String preAccountName = getAccountName();
        // A first login (no stored name) or a re-login under the same name leaves pre_account_name
        // unchanged.
        if (!TextUtils.isEmpty(preAccountName)
                && !preAccountName.equals(info.getAccountName())) {
            setPreAccountName(preAccountName);
        }
        store.setStringValue("account_name", info.getAccountName());
        String displayName = StringCodec.encode(info.getDisplayName());
        store.setStringValue("display_name", displayName);
        store.setStringValue("token", info.getToken());

        String userFace = info.getUserFace();
        // An empty avatar also stores the encoded default marker in user_face_path. A non-empty
        // avatar leaves any earlier user_face_path as it was.
        if (TextUtils.isEmpty(userFace)) {
            String userFacePath = StringCodec.encode("default_avatar_path");
            store.setStringValue("user_face_path", userFacePath);
        }
        // The avatar is encoded and stored even when empty, overwriting the previous value.
        userFace = StringCodec.encode(userFace);
        store.setStringValue("user_face", userFace);
        store.setStringValue("user_email", info.getUserEmail());
        // pre_email is rewritten with the current email on every save, not only when the email
        // changes.
        store.setStringValue("pre_email", info.getUserEmail());
        store.setIntValue("user_email_verified", info.getUserEmailVerified());
        store.setLongValue("space_quota", info.getSpaceQuota());
        store.setLongValue("space_left_size", info.getSpaceLeftSize());
        KLog.info(LogModule.login, "store user space info : left " + info.getSpaceLeftSize() + " " + info.getSpaceQuota());
        store.setStringValue("secure_key", info.getSecureKey());
        store.setLongValue("space_old", info.getSpaceOld());
        store.setBooleanValue("space_change", info.isSpaceChanged());
        store.setBooleanValue("new_user", info.isNewUser());
        store.setStringValue("invcode", info.getInvcode());
        // account_option is stored here and read by getAccountOption, but clearAccountKeys does
        // not remove it.
        store.setIntValue("account_option", info.getAccountOption());

        // The userinfo_* pay and usage fields have private accessors, so they are reachable only
        // through saveAccountInfo and toAccountInfo.
        setUserinfoSpaceUsed(info.getUserinfoSpaceUsed());
        setUserinfoPayExpireTime(info.getUserinfoPayExpireTime());
        setUserinfoPayType(info.getUserinfoPayType());
        setUserinfoProductId(info.getUserinfoProductId());
    }

    private void setUserinfoPayExpireTime(long userinfoPayExpireTime) {
        store.setLongValue("userinfo_pay_expire_time", userinfoPayExpireTime);
    }

    private void setUserinfoPayType(int userinfoPayType) {
        store.setIntValue("userinfo_pay_type", userinfoPayType);
    }

    private void setUserinfoProductId(String userinfoProductId) {
        store.setStringValue("userinfo_product_id", userinfoProductId);
    }

    private void setUserinfoSpaceUsed(long userinfoSpaceUsed) {
        store.setLongValue("userinfo_space_used", userinfoSpaceUsed);
    }

    private long getUserinfoPayExpireTime() {
        return store.getLongValue("userinfo_pay_expire_time", 0L);
    }

    private int getUserinfoPayType() {
        return store.getIntValue("userinfo_pay_type", 0);
    }

    private String getUserinfoProductId() {
        return store.getStringValue("userinfo_product_id", null);
    }

    private long getUserinfoSpaceUsed() {
        return store.getLongValue("userinfo_space_used", 0L);
    }

    /**
     * Removes the per-account keys in one store call. The pre_* keys, pre_email and account_option
     * are not listed, so they outlive sign-out. A key added to saveAccountInfo must also be added
     * here to be cleared.
     */
    public void clearAccountKeys() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add("account_name");
        arrayList.add("display_name");
        arrayList.add("account_type");
        arrayList.add("user_face");
        arrayList.add("token");
        arrayList.add("user_email");
        arrayList.add("user_email_verified");
        arrayList.add("space_quota");
        arrayList.add("space_left_size");
        arrayList.add("subs");
        arrayList.add("secure_key");
        arrayList.add("version_time");
        arrayList.add("quota_time");
        arrayList.add("subs_time");
        arrayList.add("space_old");
        arrayList.add("space_change");
        arrayList.add("new_user");
        arrayList.add("is_mobile");
        arrayList.add("mobile");
        arrayList.add("user_face_path");

        arrayList.add("userinfo_pay_expire_time");
        arrayList.add("userinfo_pay_type");
        arrayList.add("userinfo_product_id");
        arrayList.add("userinfo_space_used");

        arrayList.add("invcode");
        store.removeValues(arrayList);
    }

    /**
     * Returns 6 when no option has been stored.
     */
    public int getAccountOption() {
        return store.getIntValue("account_option", 6);
    }
}
