/*
 * Picks up an invite code that reaches this app from the PhotoGrid app and sends a logged-out user
 * to registration. Codes arrive either through PhotoGrid's content provider, read by
 * fetchInviteCode, or through the launching intent's extras or URI query, read by
 * handleExternalRequest. Both paths store the code in the shared instance, and openRegisterPage
 * moves its state to entered. The pending flag marks a request that came in through an intent.
 * Callers read these fields later and clear the state and pending flag with reset.
 */
package com.jalmebex.ui.cloudinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.ui.backup.login.UserRegisterActivity;
import com.jalmebex.ui.backup.share.ui.activity.ShareIntroActivity;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.manager.CloudManager;

public class ExternalAppPromotion {

	private static ExternalAppPromotion instance;

	public static String PHOTOGRID_PACKAGE = "com.roidapp.photogrid";
	public static String PHOTOGRID_URI = "content://com.roidapp.photogrid.quickpic";
	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
	 */
	public static long EXPIRE_MILLIS = 24 * 3600 * 1000;
	public static String KEY_FROM = "from";
	public static String KEY_CODE = "code";
	public static String KEY_TIME = "time";
	public static int STATE_IDLE = 0;
	public static int STATE_ENTERED = 1;

	private int state = STATE_IDLE;
	private String inviteCode = "";
	private boolean pendingRequest = false;

	/**
	 * Creates the shared instance on first call; state, invite code and pending flag live only in
	 * memory.
	 */
	public static ExternalAppPromotion getInstance() {
		if (instance == null) {
			instance = new ExternalAppPromotion();
		}
		return instance;
	}

	private ExternalAppPromotion() {

	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void resetState() {
		this.state = STATE_IDLE;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getInviteCode() {
		return this.inviteCode;
	}

	public boolean isStateEntered() {
		return state == STATE_ENTERED;
	}

	public void setPendingRequest(boolean pending) {
		this.pendingRequest = pending;
	}

	public boolean isPendingRequest() {
		return this.pendingRequest;
	}

	public void clearPendingRequest() {
		setPendingRequest(false);
	}

	public void reset() {
		resetState();
		clearPendingRequest();
	}

	/**
	 * fetchInviteCode returns a non-empty code only when it has six characters and has not
	 * expired, so only then does registration open.
	 */
	public void applyPromotion(Activity activity) {
		// fetch invite code from PhotoGrid
		String inviteCode = fetchInviteCode(activity);
		if (!TextUtils.isEmpty(inviteCode)) {
			// open register page if inviteCode is valid
			openRegisterPage(activity);
		}
	}

	/**
	 * Returns an empty string for a null context, when PhotoGrid is missing or below the required
	 * version, when the provider query fails, or when the code is invalid or expired.
	 */
	public String fetchInviteCode(Context context) {
		if (context == null) {
			return "";
		}

		String inviteCode = "";
		if (!isPhotoGridInstalled()) {
			return inviteCode;
		}

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse(PHOTOGRID_URI), null, null, null, null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (cursor != null) {
			long time = 0;
			try {
				// the provider hands over the invite code and its timestamp as column names
				inviteCode = cursor.getColumnName(0);
				// If either column name cannot be read or parsed, time stays 0, so the code counts
				// as expired below and is discarded.
				time = Long.valueOf(cursor.getColumnName(1));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			// Example: a timestamp 23 hours old gives a difference below 86,400,000 ms and stays
			// valid; one 24 or more hours old is expired.
			boolean isExpired = System.currentTimeMillis() - time >= EXPIRE_MILLIS;
			KLog.debug(LogModule.alone, "rowan ExternalAppPromotionUtil handlerPhotoGridContent inviteCode: "
					+ inviteCode + " time: " + time + " isExpired: " + isExpired);
			if (isValidInviteCode(inviteCode) && !isExpired) {
				// mark install from PhotoGrid
				CloudSettings.getInstance().setQuickPicInstallFromPhotoGrid(true);
				// Keeps the accepted code in the shared instance so later steps can read it with
				// getInviteCode.
				setInviteCode(inviteCode);
				return inviteCode;
			} else {
				inviteCode = "";
			}
		} else {
			KLog.debug(LogModule.alone, "rowan ExternalAppPromotionUtil handlerPhotoGridContent cursor == null: ");
		}
		return inviteCode;
	}

	public void handleExternalRequest(Activity activity) {
		if (activity != null) {
			Intent intent = activity.getIntent();
			if (intent != null) {
				Uri data = intent.getData();
				if (data != null) {
					KLog.debug(LogModule.alone, "rowan ExternalAppPromotionUtil handlerExternalAppRequest uri: " + data.toString());
					String from = intent.getStringExtra(KEY_FROM);
					String inviteCode = intent.getStringExtra(KEY_CODE);
					// try again get from uri if not from intent
					if (TextUtils.isEmpty(from)) {
						from = data.getQueryParameter(KEY_FROM);
					}
					if (TextUtils.isEmpty(inviteCode)) {
						inviteCode = data.getQueryParameter(KEY_CODE);
					}
					// Intent extras take precedence over the URI query. A request needs a
					// non-empty source and a six-character code before it is marked pending and
					// registration opens.
					if (!TextUtils.isEmpty(from) && isValidInviteCode(inviteCode)) {
						setPendingRequest(true);
						setInviteCode(inviteCode);
						openRegisterPage(activity);
					}
				}
			}
		}
	}

	/**
	 * Marks the promotion data as read and sets the entered state even when the user is already
	 * logged in. Only a logged-out user is sent to registration, after a ShareIntroActivity caller
	 * is finished.
	 */
	public void openRegisterPage(Context context) {
		if (context != null) {
			UiPreferences.getInstance().setPhotoGridPromotionHasReadData(true);
			setState(STATE_ENTERED);
			if (!CloudManager.getInstance().isLoggedIn()) {
				if (context instanceof ShareIntroActivity) {
					try {
						ShareIntroActivity activity = (ShareIntroActivity) context;
						activity.finish();
					} catch (Exception e) {
					}
				}
				UserRegisterActivity.launch(context, 0, 6);
			}
		}
	}

	/**
	 * Only the length is checked: "ABC123" passes and "ABC12" does not.
	 */
	private boolean isValidInviteCode(String inviteCode) {
		if (!TextUtils.isEmpty(inviteCode) && inviteCode.length() == 6) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * PhotoGrid must be installed with versionCode 236 or higher; a missing package throws and is
	 * reported as not installed.
	 */
	private boolean isPhotoGridInstalled() {
		boolean isInstalled = false;
		try {
			PackageInfo info = QuickApp.getInstance().getPackageManager().getPackageInfo(PHOTOGRID_PACKAGE, 0);
			isInstalled = info.versionCode >= 236;
		} catch (Exception e) {
			isInstalled = false;
		}
		return isInstalled;
	}
}
