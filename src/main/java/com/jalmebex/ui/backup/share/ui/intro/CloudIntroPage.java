/*
 * Intro page that offers cloud sign-up or login. On create it starts a CleanerLoader scan, and the
 * scan's DataCallback stores a found account with a name and token in userInfo. Once the guide
 * animation has also finished, updateGuide posts AuthRunnable to offer quick login. The sign-up
 * button instead opens the login or register activity with request code 8. A successful result
 * goes through handleIntentResult and loginWithTarget, which binds the monitor service first when
 * needed. Skip and back both show a BackConfirmDialog, and each user action is reported through
 * PageEventReport.
 */
package com.jalmebex.ui.backup.share.ui.intro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.d.cleaner.CleanerCallback;
import com.jalmebex.d.cleaner.CleanerLoader;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.loading.TrimLoadingView;
import com.jalmebex.ui.backup.login.LoginHelper;
import com.jalmebex.ui.backup.login.LoginHelper2;
import com.jalmebex.ui.backup.login.LoginSession;
import com.jalmebex.ui.backup.login.UserLoginActivity;
import com.jalmebex.ui.backup.login.UserRegisterActivity;
import com.jalmebex.ui.backup.share.ui.activity.ShareIntroActivity;
import com.jalmebex.ui.backup.share.ui.dialog.AutoLoginDialog;
import com.jalmebex.ui.backup.share.ui.dialog.BackConfirmDialog;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.sdk.account.api.model.entity.SdkAccountInfo;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.cloud.manager.ServiceBinder;
import com.cmcm.quickpic.report.ClickAction;
import com.cmcm.quickpic.report.EventKind;
import com.cmcm.quickpic.report.LoginChannel;
import com.cmcm.quickpic.report.PageEventReport;
import com.cmcm.quickpic.report.ReportParams;
import com.cmcm.quickpic.report.WindowType;

public class CloudIntroPage extends BaseIntroPage implements View.OnClickListener {
	private TextView skipView;
	/**
	 * Created in onCreate; the scan reports to dataListener, so that listener must exist first.
	 */
	private CleanerLoader dataLoader = null;
	private CleanerCallback dataListener = null;
	/**
	 * Created by initDialogClickListener, which AuthRunnable calls just before it shows the
	 * auto-login dialog.
	 */
	View.OnClickListener dialogClickListener = null;
	/**
	 * Set by DataCallback only for an account with a non-empty name and token. Non-null switches
	 * the sign-up button to the login screen and lets updateGuide proceed.
	 */
	SdkAccountInfo userInfo = null;
	/**
	 * Created by AuthRunnable; dismissLoading checks it for null because it stays null until the
	 * quick-login dialog is shown.
	 */
	AutoLoginDialog loadingDialog = null;
	private TrimLoadingView progressView = null;
	/**
	 * Compared in openTimeline with the count of type-6 records.
	 */
	public static int maxRetryCount = 6;
    /**
     * Same object as the inherited activity field, held as Activity for the protect-space dialog
     * call.
     */
    private Activity activity2;

    public CloudIntroPage(ShareIntroActivity activity, String source) {
        super(activity, source);
        activity2 = activity;
    }

    public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before startScan, which receives dataListener.
		initDataListener();
		dataLoader = new CleanerLoader();
		dataLoader.startScan(QuickApp.getAppContext(), dataListener);
		// Created after initView has set the layout; showLoading and hideLoading check it for
		// null.
		progressView = new TrimLoadingView(activity);
		logShowEvent();
	}

	public void onBackPressed() {
		super.onBackPressed();
		// The back-confirm dialog is shown on every back press, and a back click is logged each
		// time.
		showSkipDialog();
		logBackClick();
	};

	public void onPause() {
		super.onPause();
		// Clears the intro-needs-show flag in both preference stores and resets the session source
		// page that AuthRunnable set to 8.
		UiPreferences.getInstance().setShareIntroNeedShow(false);
		CloudSettings.getInstance().setCloudShareIntroNeedShow(false);
		LoginSession session = LoginSession.getInstance(QuickApp.getAppContext());
		session.setSourcePage(0);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 8 is the request code that onClick passes to both login activities.
		if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
			handleIntentResult(data);
		}
	}

	private void handleIntentResult(final Intent data) {
		if (data != null) {
			// Either extra may be missing. A null target makes loginWithProvider just hide the
			// loading indicator.
			final String target = data
					.getStringExtra("target");
			final String token = data
					.getStringExtra("extra_key_token");
			loginWithTarget(target, token);
		}
	}

	private void loginWithTarget(final String target, final String token) {
		// Without a network only a toast is shown, and the loading indicator is never started.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			showLoading();
			// If the service is not bound yet, LoginCallback resumes with the same target and
			// token once binding reports back.
			if (EngineOperator.isMonitorBound()) {
				loginWithProvider(target, token);
			} else {
				ServiceBinder.bindMonitorService(new LoginCallback(this, target,
						token));
			}
		} else {
			ToastUtil.showToast(
					activity,
					activity.getString(R.string.photostrim_tag_user_error_no_connection));
		}
	}

	final void loginWithProvider(String target, String token) {
		// Only the "facebook" target triggers a login here. Any other target only hides the loading
		// indicator.
		if (TextUtils.equals(target, "facebook")) {
			LoginHelper.pushWithEmail(activity, token);
		} else {
			hideLoading();
		}
	}

	@Override
	protected void initView() {
		activity
				.setContentView(R.layout.cmcm_cloud_share_intro_cm_activity);
		// Only the first-launch source plays the guide. For other sources animationDone stays
		// false, so updateGuide never posts AuthRunnable.
		if (TextUtils.equals(source, "extra_from_first")) {
			playGuideAnimation();
		}
		Button vSignUp = (Button) findView(R.id.signup);
		vSignUp.setOnClickListener(this);

		skipView = (TextView) findView(R.id.skip);
		// setFlags replaces all paint flags with the underline flag, so antialiasing is switched
		// back on next.
		skipView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		skipView.getPaint().setAntiAlias(true);
		skipView.setOnClickListener(this);
	}

	private void showSkipDialog() {
		BackConfirmDialog dialog = new BackConfirmDialog(activity,
				new SkipClickListener(this));
		dialog.show();
	}

	private void initDataListener() {
		dataListener = new DataCallback(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skip:
			showSkipDialog();
			logSkipClick();
			break;
		case R.id.signup:
			// With a scanned account the user goes to login, otherwise to registration. Both use
			// request code 8, which onActivityResult checks.
			if (userInfo != null) {
				UserLoginActivity.start(activity, 0, 8);
			} else {
				UserRegisterActivity.startForResult(activity, 0, 8);
			}
			logRegisterClick();
			break;
		default:
			break;
		}
	}

    protected void onGuideFinished() {
		updateGuide();
	}

    protected boolean canFinishOnGuide() {
		// Returning false makes the guide listeners call onGuideFinished, and GuideFadeListener
		// then skips the external app promotion.
		return false;
	}

	void initDialogClickListener() {
		dialogClickListener = new SignupClickListener(this);
	}

	final void signIn() {
		// AccountLoginCallback receives the outcome of logging in with the scanned account.
		LoginHelper2.loginWithAccountInfo(new AccountLoginCallback(this), userInfo);
	}

	final void openTimeline() {
		int count = 0;
		count = CloudRecordQuery.getInstance().countItemsOfType(6);
		if (count >= maxRetryCount) {
		}
		long freeSpace = CloudInfoManager.getInstance().getFreeSpace();
		if (freeSpace > 0) {
		}
		AutoBackupPrefs.getInstance().isAutoBackupSwitch();
		if (!CloudInfoManager.getInstance().isCloudEnabled()) {
		}
		// The protect-space dialog is shown with the Activity reference kept at construction.
		if (activity2 != null) {
			PhotoCloudTimeLineActivity.showProtectSpaceDialog(activity2, 0);
		}
	}

	final void dismissLoading() {
		// Any exception from dismiss is caught and ignored, so callers can dismiss
		// unconditionally.
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}

	final void refreshPage() {
		updateGuide();
	}

	final void showLoading() {
		// progressView is null until onCreate has passed initView, so both loading helpers check
		// it.
		if (progressView != null) {
			progressView.setStateRes(1,
					R.string.photostrim_tag_str_loading);
		}
	}

	final void hideLoading() {
		if (progressView != null) {
			progressView.hide();
		}
	}

	final void updateGuide() {
		// All checks must hold: the guide fade has finished, an account was scanned, the page is
		// not paused, and the activity exists and is not finishing. DataCallback and
		// onGuideFinished both call this method, so whichever of scan and animation finishes last
		// triggers AuthRunnable.
		if (animationDone && userInfo != null && !this.paused
				&& this.activity != null && !this.activity.isFinishing()) {
            // Posted through runOnUiThread so the dialog or activity start runs on the UI thread,
            // whichever caller arrives.
            activity.runOnUiThread(new AuthRunnable(this));
		}
	}

	/****************** log event bellow *******************/
	private void logShowEvent() {
		ReportParams params = new ReportParams(EventKind.show,
				WindowType.NewGuildPage, ClickAction.Default,
				LoginChannel.Default);
		PageEventReport.report(params);
	}

	private void logRegisterClick() {
		ReportParams params = new ReportParams(EventKind.click,
				WindowType.NewGuildPage, ClickAction.ClickRegiest,
				LoginChannel.Default);
		PageEventReport.report(params);
	}

	private void logSkipClick() {
		ReportParams params = new ReportParams(EventKind.click,
				WindowType.NewGuildPage, ClickAction.ClickSkip,
				LoginChannel.Default);
		PageEventReport.report(params);
	}

	private void logBackClick() {
		ReportParams params = new ReportParams(EventKind.click,
				WindowType.NewGuildPage, ClickAction.ClickBack,
				LoginChannel.Default);
		PageEventReport.report(params);
	}

	/**
	 * Package-private so that SkipClickListener can report the quit confirmation.
	 */
	final void logQuitClick() {
		ReportParams params = new ReportParams(EventKind.click,
				WindowType.QuickSureWindow,
				ClickAction.ClickSureAtQuitWindow, LoginChannel.Default);
		PageEventReport.report(params);
	}
}
