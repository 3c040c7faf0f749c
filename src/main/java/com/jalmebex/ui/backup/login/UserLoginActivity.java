/*
 * Shows the email and password sign-in screen, with links to registration, password reset, and
 * Facebook or Google sign-in through UserAuthActivity. onCreate builds the screen, reads the
 * request code, and finishes at once if CloudManager already reports a login. Pressing login
 * validates the fields and calls attemptLogin with a null target and token; onLoginResult calls it
 * with a target and token. attemptLogin checks the network, shows the loading view, and either
 * runs proceedLogin at once or hands a LoginCallback to bindMonitorService. focusState, tipPopup
 * and the two error markers track the error tip shown beside a field.
 */
package com.jalmebex.ui.backup.login;

import com.cmcm.cloud.config.CloudConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.ui.backup.base.SocialLoginActivity;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.helper.InputValidator;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.helper.ViewHelper;
import com.jalmebex.ui.backup.loading.TrimLoadingView;
import com.jalmebex.ui.backup.widget.EmailAutoCompleteTextView;
import com.jalmebex.ui.backup.widget.FontFitTextView;
import com.jalmebex.ui.backup.widget.TagGuidePopup;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.manager.ServiceBinder;
import com.cmcm.quickpic.report.LoginReport;

public class UserLoginActivity extends SocialLoginActivity implements View.OnClickListener {
	private final int stateNone = 0;
	private final int stateEmail = 1;
	private final int statePassword = 2;

	private TextView loginButton;
	private TextView forgetKeyButton;
	/**
	 * Created on the first showTip call and reused after that; null until then, which
	 * hideTipIfShown checks for.
	 */
	TagGuidePopup tipPopup = null;
	private TextView tipTextView = null;
	View emailErrorTip = null;
	View passwordErrorTip = null;
	View remainLayout = null;
	private TextView registerRemindLabel = null;

	EmailAutoCompleteTextView emailInput;
	EditText passwordInput;
	CheckBox showPasswordCheckBox;
	TrimLoadingView loadingDialog;
	/**
	 * Holds one of stateNone, stateEmail or statePassword. showTip sets one of the latter two and
	 * hideTipIfShown resets it.
	 */
	int focusState = 0;
	/**
	 * Listener from the latest showTip call, attached to passwordErrorTip's tree observer; each
	 * call replaces this reference with a new listener.
	 */
	ViewTreeObserver.OnPreDrawListener preDrawListener;

	/**
	 * Captured on the login click for validation only; doLogin reads the fields again.
	 */
	private String enteredEmail = null;
	private String enteredPassword = null;

	private Intent intent = null;
	/**
	 * Passed on to UserRegisterActivity by openRegister; 0 when the extra is absent.
	 */
	private int requestCode = 0;

	/**
	 * pageSource is stored in LoginSession rather than in the intent, and openRegister later reads
	 * it back from there. A null activity returns before anything is stored.
	 */
	public static void start(Activity activity, int requestCode, int pageSource) {
		if (activity == null)
			return;
		Intent intent = new Intent(activity, UserLoginActivity.class);
		intent.putExtra("extra_key_login_request_code", requestCode);
		LoginSession.getInstance(QuickApp.getContext()).setSourcePage(pageSource);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before initContent, because a window feature has to be requested before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		initContent();

		readIntent();
		// Runs after the layout is built; if a login already exists, the activity finishes within
		// onCreate.
		redirectIfLoggedIn();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs in onStart, so the report is sent each time the screen becomes visible, not once
		// per creation.
		LoginReport.report((byte) 0x00000001, (byte) 0x00000002, (byte) 0x00000000);
	}

	private void readIntent() {
		intent = getIntent();
		if (intent != null) {
			requestCode = intent.getIntExtra("extra_key_login_request_code", 0);
		}
	}

	private void initContent() {
		setContentView(R.layout.photostrim_tag_activity_user_login);
		loadingDialog = new TrimLoadingView(this);
		initTitleBar();
		initInputs();
		initAuthButtons();
	}

	private void initTitleBar() {
		TextView signUpTextView = (TextView) findViewById(R.id.photo_trim_title_button);
		signUpTextView.setVisibility(View.VISIBLE);
		signUpTextView.setText(getString(R.string.photostrim_tag_activity_title_register_sign_up));
		signUpTextView.setOnClickListener(this);

		FontFitTextView signInTextView = (FontFitTextView) findViewById(R.id.photo_trim_title_text);
		signInTextView.setText(R.string.photostrim_tag_activity_title_register_sign_in);
		signInTextView.setOnClickListener(new LoginTitleClickListener(this));

		findViewById(R.id.tv_empty).setOnTouchListener(new LoginTouchListener(this));
		findViewById(R.id.cm_login_page_root_layout).setOnClickListener(this);
	}

	private void initAuthButtons() {
		RelativeLayout fbButton = (RelativeLayout) findViewById(R.id.auth_fb_container);
		RelativeLayout googleButton = (RelativeLayout) findViewById(R.id.auth_google_container);
		boolean showAuthButtons = CloudConfig.getInstance().getThirdPartLogin().isEnabled();
		// When third-party login is disabled, the buttons are INVISIBLE rather than GONE, so they
		// keep their space. Their click listeners are set either way.
		findViewById(R.id.ath_btn_layout).setVisibility(showAuthButtons ? View.VISIBLE : View.INVISIBLE);
		fbButton.setOnClickListener(this);
		googleButton.setOnClickListener(this);
	}

	private void initInputs() {
		loginButton = (TextView) findViewById(R.id.tv_login);
		forgetKeyButton = (TextView) findViewById(R.id.tv_forgetkey);
		emailErrorTip = findViewById(R.id.email_error_tip);
		passwordErrorTip = findViewById(R.id.password_error_tip);
		remainLayout = findViewById(R.id.remain_layout);
		showPasswordCheckBox = (CheckBox) findViewById(R.id.switch_eye);
		showPasswordCheckBox.setOnClickListener(this);
		emailInput = (EmailAutoCompleteTextView) findViewById(R.id.et_email);
		// The field is first filled from the account name. It is overwritten below by
		// LoginSession's cloud token whenever that token passes as an email.
		restoreSavedEmail();
		passwordInput = (EditText) findViewById(R.id.et_password);
		passwordInput.setTypeface(Typeface.SANS_SERIF);
		loginButton.setText(R.string.photostrim_tag_user_login_for_new_photos_trim_email_sign_up_btn_txt);
		passwordInput.addTextChangedListener(new PasswordChangeWatcher(this));
		passwordInput.addTextChangedListener(new PasswordVisibilityWatcher(this));
		passwordInput.setFilters(new InputFilter[] { new PasswordLengthFilter(this, 20) });
		loginButton.setOnClickListener(this);
		forgetKeyButton.setOnClickListener(this);
		String accessToken = LoginSession.getInstance(getApplicationContext()).getCloudToken();
		if (!TextUtils.isEmpty(accessToken) && InputValidator.isValidEmail(accessToken)) {
			emailInput.setText(accessToken);
		}
		// If either source left text in the email field, focus starts in the password field.
		if (!TextUtils.isEmpty(emailInput.getText())) {
			passwordInput.requestFocus();
		}
		setFocusListeners();

		remainLayout.setOnClickListener(this);
		registerRemindLabel = (TextView) remainLayout.findViewById(R.id.register_remind_lable);
		emailInput.addTextChangedListener(new ErrorTipHidingWatcher(this));
	}

	private void restoreSavedEmail() {
		String name = CloudManager.getAccountManager().getAccountName();
		if (!TextUtils.isEmpty(name) && InputValidator.isValidEmail(name)) {
			emailInput.setText(name);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photo_trim_title_button:
			LoginReport.report((byte) 0x00000002, (byte) 0x00000002, (byte) 0x00000004);
			openRegister();
			break;
		case R.id.switch_eye:
			togglePasswordVisibility();
			break;
		case R.id.tv_login:
			LoginReport.report((byte) 0x00000002, (byte) 0x00000002, (byte) 0x00000003);
			enteredEmail = emailInput.getText().toString();
			enteredPassword = passwordInput.getText().toString();
			
			// Both backgrounds are reset first, so only the current failure is marked. Checks run
			// in order: empty email, bad email format, empty password. The first failure marks its
			// field and returns.
			ViewHelper.setBackgroundResource(emailInput, R.drawable.photostrim_tag_user_register_edit_text_bg);
			ViewHelper.setBackgroundResource(passwordInput, R.drawable.photostrim_tag_user_register_edit_text_bg);
			if (TextUtils.isEmpty(enteredEmail)) {
				ViewHelper.setBackgroundResource(emailInput, R.drawable.photostrim_tag_user_register_edit_text_bg_error);
				ToastUtil.show(this, getString(R.string.photostrim_tag_user_error_enter_your_email));
				return;
			} else if (!InputValidator.isValidEmail(enteredEmail)) {
				ViewHelper.setBackgroundResource(emailInput, R.drawable.photostrim_tag_user_register_edit_text_bg_error);
				ToastUtil.show(this, getString(R.string.photostrim_tag_user_error_email_format_incorrect));
				return;
			}
			
			if (TextUtils.isEmpty(enteredPassword)) {
				ViewHelper.setBackgroundResource(passwordInput, R.drawable.photostrim_tag_user_register_edit_text_bg_error);
				ToastUtil.show(this, getString(R.string.login_enter_login_password));
				return;
			}

			// doLogin later reads the fields again instead of using enteredEmail and
			// enteredPassword.
			attemptLogin(null, null);
			break;
		case R.id.tv_forgetkey:
			// Passes the raw field text as name; UserForgetKeyActivity shows it only if it is a
			// valid email.
			String email = emailInput.getText().toString();
			Bundle bundle = new Bundle();
			bundle.putString("name", email);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(this, UserForgetKeyActivity.class);
			startActivity(intent);
			break;
		case R.id.remain_layout:
			hideKeyboard();
			openRegister();
			break;
		case R.id.auth_fb_container: {
			// Target 2 puts facebook in UserAuthActivity's URL, and 1 below puts google. The
			// source byte 2 goes through to its reports, and its result returns under request code
			// 8.
			UserAuthActivity.start(this, 0x00000002, (byte) 0x00000002);
			LoginReport.report((byte) 0x00000002, (byte) 0x00000002, (byte) 0x00000008);
		}
			break;
		case R.id.auth_google_container: {
			UserAuthActivity.start(this, 0x00000001, (byte) 0x00000002);
			LoginReport.report((byte) 0x00000002, (byte) 0x00000002, (byte) 0x00000009);
		}
		break;
		// A tap on the empty page area only closes the keyboard.
		case R.id.cm_login_page_root_layout:
			hideKeyboard();
			break;
		}
	}

	private void openRegister() {
		UserRegisterActivity.launch(this, requestCode, LoginSession.getInstance(QuickApp.getContext()).getSourcePage());
	}

	/**
	 * For back, the activity finishes when loadingDialog.canDismiss is false; when it is true, the
	 * key is reported as handled and the activity stays. Other keys return false without calling
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = loadingDialog.canDismiss();
			if (!result) {
				finish();
			}
		}
		return result;
	}

	/**
	 * On ACTION_DOWN, dismissing a tip consumes the touch; otherwise the result is whether the
	 * keyboard was hidden. Other actions return false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// hideTipIfShown always clears both error markers and focusState, even when it returns
			// false.
			return hideTipIfShown() ? true : hideKeyboard();
		}
		return false;
	}

	final boolean hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no input method service there is nothing to hide, so the method reports false.
		if (imm == null) {
			return false;
		}

		boolean isOpen = false;
		View focus = getCurrentFocus();
		if (focus != null) {
			isOpen = imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		return isOpen;
	}

	/**
	 * Mirrors onKeyDown for back, so the key-up of a back press handled there is also reported as
	 * handled.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = loadingDialog.canDismiss();
		}
		return result;
	}

	private void togglePasswordVisibility() {
		Editable editable = passwordInput.getText();
		if (showPasswordCheckBox.isChecked()) {
			passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
		} else {
			passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		}
		// setInputType can change the typeface, so SANS_SERIF is set again to match initInputs.
		passwordInput.setTypeface(Typeface.SANS_SERIF);
		if (editable instanceof Spannable) {
			// The cursor goes back to the old selection end, or to the end of the text when there
			// is no selection (-1).
			int end = Selection.getSelectionEnd((Spannable) editable);
			passwordInput.setSelection(end < 0 ? editable.length() : end);
		}
	}

	private void setFocusListeners() {
		emailInput.setOnFocusChangeListener(new EmailFocusListener(this));
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
	}

	/**
	 * The popup and its text view are built on the first call only. A res of 0 or below keeps the
	 * previous text. Placement is left to TipPreDrawListener, which gets the anchor view and an
	 * offset of 40dp converted by DensityUtils.
	 */
	final void showTip(View view, int res, boolean focusOnEmail) {
		if (tipPopup == null) {
			tipPopup = new TagGuidePopup(this);
			tipTextView = new TextView(this);
			tipTextView.setTextColor(Color.WHITE);
			tipPopup.setContent(tipTextView);
		}
		if (res > 0) {
			tipTextView.setText(res);
		}
		int dx = DensityUtils.dp2px(this, 40.0F);
		if (focusOnEmail) {
			emailErrorTip.setVisibility(View.VISIBLE);
			passwordErrorTip.setVisibility(View.GONE);
			tipPopup.useTopBubble();
			focusState = stateEmail;
		} else {
			emailErrorTip.setVisibility(View.GONE);
			passwordErrorTip.setVisibility(View.VISIBLE);
			tipPopup.useBottomBubble();
			focusState = statePassword;
		}
		preDrawListener = new TipPreDrawListener(this, view, dx);
		passwordErrorTip.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

	}

	final boolean hideTipIfShown() {
		hideErrorTips();
		focusState = stateNone;
		// Returns dismissIfShowing's result, or false before any tip has been created.
		return tipPopup != null ? tipPopup.dismissIfShowing() : false;
	}

	private void hideErrorTips() {
		emailErrorTip.setVisibility(View.GONE);
		passwordErrorTip.setVisibility(View.GONE);
	}

	private void redirectIfLoggedIn() {
		if (CloudManager.getInstance().isLoggedIn()) {
			PhotoCloudTimeLineActivity.createIntent(this, 0);
			finish();
		}
	}

	/**
	 * Hides the keyboard before the request. The email is also given to EmailLoginCallback.
	 */
	private void doLogin() {
		hideKeyboard();
		String email = emailInput.getText().toString();
		String password = passwordInput.getText().toString();
		LoginHelper2.loginAsync(email, password, new EmailLoginCallback(this, email));
	}

	@Override
	protected void onLoginResult(String target, String token) {
		attemptLogin(target, token);
	}

	// Null target and token mean a login with the entered email and password.
	private void attemptLogin(String target, String token) {
		boolean bLoginByEmail = target == null && token == null;
		// Without a network only a toast appears, and the loading view is never shown.
		if (NetworkUtils.isNetworkAvailable(this)) {
			showLoading();
			if (EngineOperator.isMonitorBound()) {
				proceedLogin(target, token);
			} else {
				// bLoginByEmail is computed only to be handed to LoginCallback along with target
				// and token.
				ServiceBinder.bindMonitorService(new LoginCallback(this, target, token, bLoginByEmail));
			}
		} else {
			ToastUtil.show(this, getString(R.string.photostrim_tag_user_error_no_connection));
		}
	}

	final void proceedLogin(String target, String token) {
		// The flag is recomputed from the arguments, so a call where only one of target or token
		// is null goes to startLogin.
		boolean bLoginByEmail = target == null && token == null;
		if (bLoginByEmail) {
			doLogin();
		} else {
			startLogin(target, token);
		}
	}

	private void showLoading() {
		if (loadingDialog != null) {
			loadingDialog.setStateRes(1, R.string.photostrim_tag_str_loading);
		}
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.hide();
		}
	}
}
