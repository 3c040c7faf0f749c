/*
 * Lazily created singleton that fronts account actions. Each instance method first re-fetches the
 * UserOperator from EngineOperator, ignoring any failure, then returns -1 or null when none is
 * available or delegates otherwise. Static helpers read and write the app's AccountPrefs to
 * resolve the display account name and stored account name, and their string getters return an
 * empty string instead of null. sendLoginBroadcast announces login outcomes as an Android
 * broadcast.
 */
package com.cmcm.cloud.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.engine.task.UserOperator;
import com.cmcm.cloud.push.PushHelper;
import com.cmcm.cloud.verify.CloudResult;
import com.sdk.account.api.model.entity.SdkAccountInfo;

public class CloudManager {
	private static CloudManager instance = null;
	private UserOperator userOperator = null;

	public static CloudManager getInstance() {
		if (instance == null) {
			synchronized (CloudManager.class) {
				if (instance == null) {
					instance = new CloudManager();
				}
			}
		}
		return instance;
	}

	private CloudManager() {
		ensureUserOperator();
	}

	/**
	 * Called before every delegation, so an operator that becomes available after construction is
	 * picked up; an exception leaves the previous value in place.
	 */
	private void ensureUserOperator() {
		try {
			userOperator = EngineOperator.getScanManager();
		} catch (Exception e) {
		}
	}

	public int login(String account, String password) {
		ensureUserOperator();
		return userOperator == null ? -1 : userOperator.kingsoftLogin(account, password);
	}

	/**
	 * Forwards to facebookLogin by position: the first argument becomes the token, the second
	 * expires_in and the third userId.
	 */
	public int loginWithThird(String non, String non1, String non2) {
		ensureUserOperator();
		return userOperator == null ? -1 : userOperator.facebookLogin(non, non1, non2);
	}

	public CloudResult createVerifyCode(String email_address, String non, int count) {
		ensureUserOperator();
		return userOperator == null ? null : userOperator.getVerifyCode(email_address, non, count);
	}

    /**
     * Logs in with a quick-login account.
     */
    public int quickLogin(SdkAccountInfo infor) {
        ensureUserOperator();
        return userOperator == null ? -1 : userOperator.quickLogin(infor);
    }


	public int findPassword(String email_address) {
		ensureUserOperator();
		return userOperator == null ? -1 : userOperator.findPassword(email_address);
	}

	/**
	 * The extras carry i as the type and j as the result code; a null context sends nothing.
	 */
	public void sendLoginBroadcast(Context context, int i, int j) {
		if (context != null) {
			Intent localIntent = new Intent();
			localIntent.setAction("com.jalmebex.ui.backup.login.loginaction");
			localIntent.putExtra("broadcast_extra_key_type", i);
			localIntent.putExtra("broadcast_extra_key_recode", j);
			context.sendBroadcast(localIntent);
			KLog.debug(LogModule.login, "dana sendLoginBroadCast type: "  +  i + " recode: " + j);
		}
	}

	/**
	 * Returns false when AccountPrefs is unavailable.
	 */
	public boolean isLoggedIn() {
        AccountPrefs am = getAccountManager();
        if (am != null) {
            return am.isLoggedIn();
        }
        return false;
	}

	/**
	 * Routes to googleLogin, not UserOperator.loginCheck, passing email as idToken and password as
	 * serverAuthCode.
	 */
	public int loginCheck(String email, String password) {
		ensureUserOperator();
		return userOperator == null ? -1 : userOperator.googleLogin(email, password);
	}

	public int register(String accountName, String password, String code) {
		ensureUserOperator();
		return userOperator == null ? -1 : userOperator.register(accountName, password, code);
	}

	public CloudResult createVerifyCodeAlt(String address, String non, int verifyForTokenType) {
		ensureUserOperator();
		return userOperator == null ? null : userOperator.getVerifyCode(address, non, verifyForTokenType);
	}

	/**
	 * Stores the name as the previous account name, with null mapped to an empty string; does
	 * nothing when AccountPrefs is unavailable.
	 */
	public static void setAccountToken(String accountName) {
		String name = accountName == null ? "" : accountName;
		AccountPrefs accountPrefs = getAccountManager();
		if (accountPrefs != null) {
			accountPrefs.setPreAccountName(name);
		}
	}

	/**
	 * Option 6, the login type kingsoftLogin passes, selects the user email, and any other option
	 * uses resolveName. A null result from either becomes an empty string.
	 */
	public static String getAccountName() {
		String accountName = "";
		AccountPrefs accountPrefs = getAccountManager();
		if (accountPrefs != null) {
			if (accountPrefs.getAccountOption() == 6) {
				accountName = resolveEmail(accountPrefs);
			} else {
				accountName = resolveName(accountPrefs);
			}
			if (accountName == null) {
				accountName = "";
			}
		}
		return  accountName;
	}

	private static String resolveEmail(AccountPrefs accountPrefs) {
		return accountPrefs.getUserEmail();
	}

	/**
	 * For example, an empty display name with account name "a" returns "a".
	 */
	private static String resolveName(AccountPrefs accountPrefs) {
		String displayName = accountPrefs.getDisplayName();
		return TextUtils.isEmpty(displayName) ? accountPrefs.getAccountName() : displayName;
	}

	/**
	 * Push is disabled here and again inside UserOperator.logout; with no operator, it returns -1
	 * and leaves push untouched.
	 */
	public int logout() {
		ensureUserOperator();
		if (userOperator == null) {
			return -1;
		} else {
			KLog.debug(LogModule.login, "UserOperator.logout");
			PushHelper.getInstance().setPushEnabled(false);
			return userOperator.logout();
		}
	}

	public static AccountPrefs getAccountManager() {
		return AccountPrefs.getInstance(QuickApp.getInstance());
	}

	/**
	 * Reads the stored account name from AccountPrefs; null becomes an empty string.
	 */
	public static String getAccountToken() {
		String accountName = "";
		AccountPrefs accountPrefs = getAccountManager();
		if (accountPrefs != null) {
			accountName = accountPrefs.getAccountName();
		}
		return accountName == null ? "" : accountName;
	}

	/**
	 * Also catches unchecked exceptions from the operator, so callers only see its code or -1.
	 */
	public int updateSpaceInfo() {
		ensureUserOperator();
		int result = -1;
		if (userOperator != null) {
			try {
				result = userOperator.updateCloudSpaceInfo();
			} catch (Exception e) {
			}
		}
		return result;
	}

}
