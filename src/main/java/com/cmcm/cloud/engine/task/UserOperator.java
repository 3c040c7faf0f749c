/*
 * Runs account login, registration, logout and profile calls through the UserInfoManagerBinder
 * given at construction, returning the binder's integer code or -1 when a call throws. After each
 * login call that does not throw, syncAfterLogin reads the saved account from AccountPrefs. If it
 * is valid, it writes the name and token through PreferenceWriter, repeats the update on the
 * primary engine binder, enables push and, without GCM, starts the invite checker. It then
 * restarts automatic backup. loginCheck mirrors credentials to the primary and secondary binders,
 * and logout clears push and invite state before notifying the binder.
 */
package com.cmcm.cloud.engine.task;

import android.os.RemoteException;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.push.GcmInitializer;
import com.jalmebex.push.InviteResultChecker;
import com.jalmebex.push.util.InviteNotiHelper;
import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.recover.protocol.AccountInfo;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.BackupServiceLauncher;
import com.cmcm.cloud.engine.binder.UserInfoManagerBinder;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.e.callback.PreferenceWriter;
import com.cmcm.cloud.push.PushHelper;
import com.cmcm.cloud.verify.CloudClient;
import com.cmcm.cloud.verify.CloudResult;
import com.sdk.account.api.model.entity.SdkAccountInfo;

public class UserOperator {

	/**
	 * Used by every public method except getVerifyCode, while the primary and secondary binders
	 * are fetched from EngineOperator on each use.
	 */
	private UserInfoManagerBinder cloudBinder;

	public UserOperator(UserInfoManagerBinder b) {
		cloudBinder = b;
	}

	/**
	 * Not cached; loginCheckWithBinder and logoutCheckWithBinder skip the call when this returns
	 * null.
	 */
	private UserInfoManagerBinder getPrimaryBinder() {
		return EngineOperator.getCoreConfig();
	}

	private UserInfoManagerBinder getSecondaryBinder() {
		return EngineOperator.getMonitorConfig();
	}

	/**
	 * Passes type 6, the same value CloudManager.getAccountName checks to pick the email, and maps
	 * any exception, not only RemoteException, to -1.
	 */
	public int kingsoftLogin(String account, String password) {
		try {
			return doLogin(account, password, null, null, 6);
		} catch (Exception e) {
			KLog.error(LogModule.login, "kingsoftlogin: " + KLog.describeThrowable(e));
		}
		return -1;
	}


	/**
	 * Arguments reach doLogin by position: the token fills accountName, userId fills verifyToken
	 * and expires_in fills userId, with type 2.
	 */
	public int facebookLogin(String oauth_token, String expires_in, String userId) {

		try {
			return doLogin(oauth_token, null, userId, expires_in, 2);
		} catch (Exception e) {
			KLog.error(LogModule.login, "facebookLogin: " + KLog.describeThrowable(e));
		}
		return -1;
	}

	/**
	 * Only serverAuthCode reaches doLogin, in its userId position, with type 1.
	 */
	public int googleLogin(String idToken, String serverAuthCode) {

		try {
			return doLogin(null, null, null, serverAuthCode, 1);
		} catch (Exception e) {
			KLog.error(LogModule.login, "googleLogin: " + KLog.describeThrowable(e));
		}
		return -1;
	}


    /**
     * Binds the SDK account instead of registering one. If syncAfterLogin then throws, the bind
     * result already stored in result is still returned.
     */
    public int quickLogin(SdkAccountInfo info) {
        int result = -1;
        try {
            result = cloudBinder.bindAccount(info);
            syncAfterLogin();
        } catch (Exception e) {
            KLog.error(LogModule.login, "quickLogin: " + KLog.describeThrowable(e));
        }
        return result;
    }

	/**
	 * Only RemoteException is caught here; other exceptions reach the public wrapper, which
	 * returns -1. syncAfterLogin runs whatever code registerUser returned and relies on
	 * AccountPrefs validity to decide whether to sync.
	 */
	private int doLogin(String accountName, String password, String verifyToken, String userId, int type) {
		KLog.debug(LogModule.login, "UserOperator.login");

		int result = -1;
		try {
			result = cloudBinder.registerUser(accountName, password, verifyToken, userId, type);
			syncAfterLogin();
		} catch (RemoteException e) {
			KLog.error(LogModule.login, "login: " + KLog.describeThrowable(e));
		}
		return result;
	}

    /**
     * Takes name and token from AccountPrefs rather than from the login arguments, and passes the
     * token in the password position to the primary binder.
     */
    private void syncAfterLogin() {
        AccountInfo accountInfo = AccountPrefs.getInstance(AppContext.getContext()).toAccountInfo();
        if (accountInfo != null && accountInfo.isValid()) {
            PreferenceWriter.write(accountInfo.getAccountName(), accountInfo.getToken());
            loginCheckWithBinder(getPrimaryBinder(), accountInfo.getAccountName(), accountInfo.getToken());
            PushHelper.getInstance().setPushEnabled(true);
			if (!GcmInitializer.isGcmAvailable(AppContext.getContext())) {
				InviteResultChecker.getInstance(AppContext.getContext()).start();
			}
        }

		// Runs even when no valid account was found.
		BackupServiceLauncher.startAutoBackupTask(false);
    }

	/**
	 * Only the main binder's result is returned. A failure on either mirror is logged inside
	 * loginCheckWithBinder and does not change it, but a RemoteException from the main binder
	 * skips both mirrors.
	 */
	public int loginCheck(String accountName, String password) {
		int result = -1;
		try {
			result = cloudBinder.updateUserInfo(accountName, password);
			loginCheckWithBinder(getPrimaryBinder(), accountName, password);
			loginCheckWithBinder(getSecondaryBinder(), accountName, password);
		} catch (RemoteException e) {
			KLog.error(LogModule.login, "loginCheck: " + KLog.describeThrowable(e));
		}
		return result;
	}

	/**
	 * Returns -1 for a null binder or a RemoteException; every caller ignores the value.
	 */
	private int loginCheckWithBinder(UserInfoManagerBinder binder, String accountName, String password) {
		int result = -1;
		try {
			if (binder != null) {
				result = binder.updateUserInfo(accountName, password);
			}
		} catch (RemoteException e) {
			KLog.error(LogModule.login, "loginCheckWithBinder: " + KLog.describeThrowable(e));
		}
		return result;
	}


	/**
	 * A checkUser result of 0 is the only case that stores the account and enables push. Unlike
	 * syncAfterLogin, it checks the account only for null, not isValid, enables push even when no
	 * account is stored, and does not restart auto backup.
	 */
	public int register(String accountName, String password, String code) {
		KLog.debug(LogModule.register, "UserOperator.register");

		int result = -1;
		try {
			result = cloudBinder.checkUser(accountName, password, code);
			if (result == 0) {
                AccountInfo accountInfo = AccountPrefs.getInstance(AppContext.getContext()).toAccountInfo();
                if (accountInfo != null) {
					PreferenceWriter.write(accountInfo.getAccountName(), accountInfo.getToken());
					loginCheckWithBinder(getPrimaryBinder(), accountInfo.getAccountName(), accountInfo.getToken());
				}
                PushHelper.getInstance().setPushEnabled(true);
				if (!GcmInitializer.isGcmAvailable(AppContext.getContext())) {
					InviteResultChecker.getInstance(AppContext.getContext()).start();
				}
			}
		} catch (RemoteException e) {
			KLog.error(LogModule.login, "register: " + KLog.describeThrowable(e));
		}
		return result;
	}

	/**
	 * Push and invite state are reset before the try block, so they are cleared even when
	 * getUserStatus throws, and auto backup is restarted afterwards in every case.
	 */
	public int logout() {
		KLog.debug(LogModule.login, "UserOperator.logout");
        PushHelper.getInstance().setPushEnabled(false);
		InviteResultChecker.getInstance(AppContext.getContext()).reset();
		InviteNotiHelper.getInstance().reset();

		int result = -1;
		try {
			result = cloudBinder.getUserStatus();
			logoutCheckWithBinder(getPrimaryBinder());
        } catch (RemoteException e) {
            KLog.error(LogModule.register, "logout: " + KLog.describeThrowable(e));
        }

		BackupServiceLauncher.startAutoBackupTask(false);
		return result;
	}

	/**
	 * Its result is discarded by logout; -1 covers a null binder or a RemoteException.
	 */
	private int logoutCheckWithBinder(UserInfoManagerBinder binder) {
		int result = -1;
		try {
			if (binder != null) {
				result = binder.getUserLevel();
			}
		} catch (RemoteException e) {
			KLog.error(LogModule.login, "logoutCheckWithBinder: " + KLog.describeThrowable(e));
		}
		return result;
	}


	/**
	 * Returns the binder's getUserType code, or -1 on RemoteException.
	 */
	public int updateCloudSpaceInfo() {
		int result = -1;
		try {
			result = cloudBinder.getUserType();
		} catch (RemoteException e) {
			KLog.error(LogModule.login, "updateCloudSpaceInfo: " + KLog.describeThrowable(e));
		}
		return result;
	}

	/**
	 * Returns the binder's removeUser code for the address, or -1 on RemoteException.
	 */
	public int findPassword(String emailAddress) {
		int result = -1;
		try {
			result = cloudBinder.removeUser(emailAddress);
		} catch (RemoteException e) {
			KLog.error(LogModule.login, "findPassword: " + KLog.describeThrowable(e));
		}
		return result;
	}

	/**
	 * Builds a new CloudClient on each call and skips the binder, so there is no -1 fallback and
	 * any exception reaches the caller.
	 */
	public CloudResult getVerifyCode(String address, String code, int flags) {
		return new CloudClient(QuickApp.getInstance()).requestVerifyCode(address, code, flags);
	}

}
