/*
 * Lets a user request a password-reset email. An email field is prefilled from the name extra when
 * that extra is a valid address. Pressing reset stores the field's text in email and opens a
 * confirmation dialog. submitEmail checks the network and the address format, shows a loading
 * view, and starts ForgetKeyCheckThread, or hands a SendEmailCallback to bindMonitorService when
 * the monitor service is not bound. handleResetResult hides the loading view and, on code 0, swaps
 * the form for a success view that shows the address.
 */
package com.jalmebex.ui.backup.login;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.base.SocialLoginActivity;
import com.jalmebex.ui.backup.helper.InputValidator;
import com.jalmebex.ui.backup.helper.LayoutConfig;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.helper.ViewHelper;
import com.jalmebex.ui.backup.loading.TrimLoadingView;
import com.jalmebex.ui.backup.widget.BaseTrimDialog;
import com.jalmebex.ui.backup.widget.EmailAutoCompleteTextView;
import com.jalmebex.ui.backup.widget.FontFitTextView;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.manager.ServiceBinder;

public class UserForgetKeyActivity extends SocialLoginActivity implements View.OnClickListener {

	/**
	 * Snapshot taken when reset is pressed. The dialog, submitEmail and showSuccessView all read
	 * it rather than the live field text.
	 */
	String email;
	TrimLoadingView loadingDialog;
	private EmailAutoCompleteTextView emailInput;
	private LinearLayout formLayout;
	private RelativeLayout successLayout;
	private View resetButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout((LayoutConfig) null);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void initLayout(LayoutConfig param) {
		setContentView(R.layout.photostrim_tag_activity_user_forgetkey);

		initViews();
	}

	private void initViews() {
		loadingDialog = new TrimLoadingView(this);

		findViewById(R.id.tv_empty).setOnTouchListener(new ForgetKeyTouchListener(this));
		resetButton = findViewById(R.id.btn_reset);
		emailInput = (EmailAutoCompleteTextView) findViewById(R.id.et_email);
		resetButton.setOnClickListener(this);

		formLayout = (LinearLayout) findViewById(R.id.find_psw_wrap);
		successLayout = (RelativeLayout) findViewById(R.id.find_success_wrap);
		// The success button sits inside successLayout, so it is looked up there; onClick finishes
		// the activity when it is pressed.
		successLayout.findViewById(R.id.find_success_btn).setOnClickListener(this);

		FontFitTextView titleText = (FontFitTextView) findViewById(R.id.photo_trim_title_text);
		titleText.setText(R.string.photostrim_tag_user_reset_password_reset_password);
		titleText.setOnClickListener(new TitleBackClickListener(this));

		// getExtras returns null when the intent has no extras. A name that fails isValidEmail is
		// not placed in the field.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String e = bundle.getString("name");
			if (InputValidator.isValidEmail(e)) {
				emailInput.setText(e);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset:
			// Validation waits until submitEmail, so the dialog shows the raw text even when it is
			// not a valid address.
			email = emailInput.getText().toString();
			showConfirmDialog();
			break;
		case R.id.find_success_btn:
			finish();
			break;
		}
	}

	final void submitEmail() {
		// Resets the normal background first, so an error background left by an earlier failed
		// attempt is cleared. The network check returns before any error styling is applied.
		ViewHelper.setBackgroundResource(emailInput, R.drawable.photostrim_tag_user_register_edit_text_bg);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtil.show(this, getString(R.string.photostrim_tag_user_error_no_connection));
			return;
		}
		if (!InputValidator.isValidEmail(email)) {
			ViewHelper.setBackgroundResource(emailInput, R.drawable.photostrim_tag_user_register_edit_text_bg_error);
			ToastUtil.show(this, getString(R.string.photostrim_tag_user_error_email_format_incorrect));
			return;
		}
		hideKeyboard();
		loadingDialog.setStateRes(1, R.string.photostrim_tag_str_loading);
		// Sends at once if the monitor service is already bound; otherwise the callback is handed
		// to bindMonitorService instead.
		if (EngineOperator.isMonitorBound()) {
			sendResetEmail();
		} else {
			ServiceBinder.bindMonitorService(new SendEmailCallback(this));
		}
	}

	final void sendResetEmail() {
		// Runs the request off the main thread; each call starts a new thread.
		Thread thread = new ForgetKeyCheckThread(this);
		thread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity tries to hide the keyboard, and the return value is
		// hideKeyboard's result.
		return hideKeyboard();
	}

	private boolean hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = false;
		// With no focused view there is no window token to use, so the method returns false.
		if (null != getCurrentFocus()) {
			isOpen = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return isOpen;
	}

	/**
	 * The loading view is hidden for every code. Only code 0 leaves the form. For -15001 and any
	 * other code the form stays, so the user can edit the address and retry.
	 */
	final void handleResetResult(int retCode) {
		loadingDialog.hide();
		switch(retCode) {
		case 0x00000000: /* Succeeded to send email */
			showSuccessView();
			ToastUtil.show(this, getString(R.string.login_has_send_email));
			break;
		case -15001: /* user does not exist */
			ToastUtil.show(this, getString(R.string.login_user_not_exists));
			break;
		default:
			ToastUtil.show(this, getString(R.string.login_send_email_failed));
			break;
		}
	}

	/**
	 * Shows the stored email as the top line in the highlight color, with cancel and confirm
	 * buttons handled by ForgetKeyDialogListener.
	 */
	private void showConfirmDialog() {
		BaseTrimDialog dialog = new BaseTrimDialog(this);
		dialog.setTitle(getString(R.string.find_password_dialog_title));
		dialog.setTopContentColor(getResources().getColor(R.color.cmcm_cloud_btn));
		dialog.setTopContent(email);
		dialog.setBottomContent(getString(R.string.find_password_dialog_content));
		dialog.setLeftButtonText(getString(R.string.photostrim_tag_cancel_trim_dialog_button_cancel));
		dialog.setRightButtonText(getString(R.string.find_password_dialog_confirm));
		dialog.setButtonListener(new ForgetKeyDialogListener(this));
		dialog.show();
	}

	/**
	 * Replaces the form with the success view and fills in the same email that was submitted.
	 */
	private void showSuccessView() {
		formLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.VISIBLE);
		TextView username = (TextView) successLayout.findViewById(R.id.find_psw_username);
		username.setText(email);
	}
}
