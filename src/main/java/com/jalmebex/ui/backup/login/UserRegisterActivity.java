/*
 * Sign-up screen. It collects an email and password, validates them, asks the user to confirm them
 * in a dialog, then registers through the monitor service, binding that service first when it is
 * not yet bound. Social buttons start UserAuthActivity, and the title button opens the login
 * screen. The source page stored in the LoginSession singleton by startForResult decides the guide
 * text, the invite dialogs and the destination after registering. Error tips share one lazily
 * built popup whose state is kept in tipState. Listener classes in this package use
 * package-private members such as loadingHelper and registerAccount.
 */
package com.jalmebex.ui.backup.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.ui.backup.autobackup.PhotoTrimSettingActivity;
import com.jalmebex.ui.backup.base.SocialLoginActivity;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.helper.InputValidator;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.jalmebex.ui.backup.helper.TextFormatUtil;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.helper.ViewHelper;
import com.jalmebex.ui.backup.loading.TrimLoadingView;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.share.ui.ShareUtil;
import com.jalmebex.ui.backup.share.ui.dialog.EnterCodeDialog;
import com.jalmebex.ui.backup.widget.BaseTrimDialog;
import com.jalmebex.ui.backup.widget.EmailAutoCompleteTextView;
import com.jalmebex.ui.backup.widget.FontFitTextView;
import com.jalmebex.ui.backup.widget.TagGuidePopup;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.manager.ServiceBinder;
import com.cmcm.quickpic.report.LoginReport;

public class UserRegisterActivity extends SocialLoginActivity implements View.OnClickListener {
	private Button signUpButton;

	private TextView policyTipsView;
	EmailAutoCompleteTextView emailField;
	EditText passwordField;
	TrimLoadingView loadingHelper;

	/**
	 * Values for tipState: 0 means no tip, 1 the email tip and 2 the password tip, as set by
	 * showErrorTip and reset by dismissErrorTip.
	 */
	private final int STATUS_NONE = 0;
	private final int STATUS_ACTIVE = 1;
	private final int STATUS_DONE = 2;
	/**
	 * Created on the first showErrorTip and reused afterwards; it stays null until then, which
	 * dismissErrorTip checks.
	 */
	private TagGuidePopup errorTipPopup = null;
	private TextView errorTipText = null;
    private View emailErrorTip = null;
	View passwordErrorTip = null;
	int tipState = STATUS_NONE;
	private String prefilledEmail = null;
    private String submittedEmail = null;
    private String pendingState = null;
    private String submittedPassword = null;

	private Intent mIntent = null;
    /**
     * Read from the intent and forwarded to the login screen by openLogin.
     */
    private int requestCode = 0;
    /**
     * Stays true when there is no intent or the extra is absent, so the sign-in button shows by
     * default.
     */
    private boolean showLoginButton = true;

    /**
     * The cast fails for a non-Activity context; the exception is caught, so the call then does
     * nothing.
     */
    public static void launch(Context context, int requestCode, int sourcePage) {
        try {
            startForResult((Activity) context, requestCode, sourcePage);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * The source page goes into the LoginSession singleton, not the intent, because the screen
     * reads it from there. requestCode is used both as the result request code and as an extra, so
     * the activity can pass it on to the login screen.
     */
    public static void startForResult(Activity context, int requestCode, int sourcePage) {
        if (context != null) {
            Intent intent = new Intent(context, UserRegisterActivity.class);
            intent.putExtra("extra_key_login_request_code", requestCode);
            LoginSession.getInstance(QuickApp.getAppContext()).setSourcePage(sourcePage);
            context.startActivityForResult(intent, requestCode);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must come before initLayout calls setContentView, because Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		initArguments();
        initLayout();
        // Both of these can open an invite-code dialog, so a pending share combined with source
        // page 6 creates two dialogs.
        showFirstRunTip();
        showPhotoGridTip();
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the result-style invite dialog with the given description string and an OK button
     * that dismisses it. The dialog is handed to DialogShowTask through a main-looper post, so
     * that work runs after the current message, such as onCreate, finishes.
     */
    private void showInviteCodeDialog(int description) {
        hideSoftKeyboard();
        final EnterCodeDialog dialog = new EnterCodeDialog(this);
        dialog.showResult(getString(R.string.regedit_invide_code_new_dialog_title), getString(description), getString(R.string.photostrim_tag_new_dialog_btn_got_it));
        dialog.hideCloseButton();
        dialog.setOkClickListener(new DismissDialogListener(this, dialog));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DialogShowTask(this, dialog));
    }

    private void showFirstRunTip() {
        if (ShareManager.getSharePending()) {
            showInviteCodeDialog(R.string.regedit_invide_code_new_dialog_content);
        } else {
            // Without a pending share, the soft keyboard is toggled instead.
            InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showPhotoGridTip() {
        LoginSession loginSession = LoginSession.getInstance(QuickApp.getAppContext());
        // Source page 6 adds the photo-grid variant of the invite dialog.
        if (loginSession.getSourcePage() == 6) {
            showInviteCodeDialog(R.string.regedit_invide_code_dialog_content_photo_grid);
        }
    }

    @Override
	protected void onStart() {
		super.onStart();
        LoginReport.report((byte) 1, (byte) 1, (byte) 0);
	}

	private void initArguments() {
        readIntentExtras();
	}

    private void readIntentExtras() {
        mIntent = getIntent();
        if (mIntent != null) {
            // This flag decides whether the title's sign-in button is visible.
            showLoginButton = mIntent.getBooleanExtra("is_need_to_show_login", true);
            requestCode = mIntent.getIntExtra("extra_key_login_request_code", 0);
        }
    }

	protected void initLayout() {
		setContentView(R.layout.photostrim_tag_activity_user_register);
		initViews();
	}

	private void initViews() {
		FontFitTextView titleTv = (FontFitTextView) findViewById(R.id.photo_trim_title_text);
		titleTv.setText(R.string.photostrim_tag_activity_title_register_sign_up);
		titleTv.setOnClickListener(this);

        TextView signInButton = (TextView) findViewById(R.id.photo_trim_title_button);
        signInButton.setVisibility(showLoginButton ? View.VISIBLE : View.GONE);
        signInButton.setText(getString(R.string.photostrim_tag_activity_title_register_sign_in));
		signInButton.setOnClickListener(this);

		emailField = (EmailAutoCompleteTextView) findViewById(R.id.et_email);
		emailField.setOnClickListener(this);

		passwordField = (EditText) findViewById(R.id.et_password);
		passwordField.setOnClickListener(this);

		passwordField.setOnEditorActionListener(new EditorActionListener(this));

		// The visible-password variation keeps the typed password readable; the confirm dialog
		// shows it back as well.
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

		signUpButton = (Button) findViewById(R.id.btn_sign_up);
		signUpButton.setOnClickListener(this);

        emailErrorTip = findViewById(R.id.email_error_tip);
        passwordErrorTip = findViewById(R.id.password_error_tip);
		loadingHelper = new TrimLoadingView(this);

		// Replaces any filters set in the layout; 20 is the maximum length given to
		// PasswordLengthFilter2.
		passwordField.setFilters(new InputFilter[] { new PasswordLengthFilter2(this, 20) });

		// Set after setInputType, because setInputType switches password variations to a monospace
		// typeface.
		passwordField.setTypeface(Typeface.SANS_SERIF);

		policyTipsView = (TextView) findViewById(R.id.tv_policy_tips);
        policyTipsView.setText(TextFormatUtil.toSpanned(getString(R.string.photostrim_tag_user_register_policy_tips)));
		// Swaps the links in the policy text for PolicyUrlSpan; the movement method that follows
		// makes them clickable.
		replaceUrlSpans(policyTipsView);
		policyTipsView.setMovementMethod(SafeLinkMovementMethod.getInstance());

		if (!TextUtils.isEmpty(prefilledEmail)) {
			emailField.setText(prefilledEmail);
		}

		// When the email field already holds text, focus starts on the password field.
		if (!TextUtils.isEmpty(emailField.getText())) {
			passwordField.requestFocus();
		}
		setFocusListeners();

		findViewById(R.id.photo_trim_title);

		LinearLayout registerGuideLayout = (LinearLayout) findViewById(R.id.tv_register_guide_container_layout);
		ImageView iconTv = (ImageView) findViewById(R.id.register_guide_icon);
		TextView registerGuideTv = (TextView) findViewById(R.id.tv_register_guide);

        LoginSession loginSession = LoginSession.getInstance(QuickApp.getAppContext());
        int sourcePage = loginSession.getSourcePage();
        // Source page 8 puts "1,000GB" into the guide text and other pages put "2GB"; page 9 then
        // replaces the whole text with the 10GB variant.
        String guideStr = getString(R.string.login_register_get_1000g_tips, sourcePage == 8 ? "1,000GB" : "2GB");
		Spanned guideText = TextFormatUtil.toSpanned(guideStr);
        if (sourcePage == 9) {
            guideText = TextFormatUtil.toSpanned(getString(R.string.login_register_get_10g_tips, "10GB"));
        }

        initAuthButtons();

		// Page 9 keeps the default soft-input mode; every other page asks for the keyboard to be
		// visible.
		if (sourcePage != 9) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}

        registerGuideLayout.setVisibility(View.VISIBLE);
		LoginSession loginSession1 = LoginSession.getInstance(QuickApp.getAppContext());
		int sourcePage1 = loginSession1.getSourcePage();
		// Pages 5 and 7 show the gallery-backup icon and text, so guideText is not used for them.
		if (sourcePage1 == 5 || sourcePage1 == 7) {
			iconTv.setImageResource(R.drawable.cm_account_regist_phonenumber_profile_card_main_gallery_backup);
			registerGuideTv.setText(R.string.login_register_main_gallery_backup_tips);
		} else {
			iconTv.setImageResource(R.drawable.cm_account_regist_phonenumber_profile_card_gift_exchange);
			registerGuideTv.setText(guideText);
		}
	}

    private void initAuthButtons() {
        RelativeLayout facebookContainer = (RelativeLayout) findViewById(R.id.auth_fb_container);
        RelativeLayout googleContainer = (RelativeLayout) findViewById(R.id.auth_google_container);

        facebookContainer.setOnClickListener(this);
        googleContainer.setOnClickListener(this);
    }

    @Override
	protected void onLoginResult(String email, String password) {
		if (NetworkUtils.isNetworkAvailable(UserRegisterActivity.this)) {
			loadingHelper.setStateRes(1, R.string.login_regist_signing);

			if (EngineOperator.isMonitorBound()) {
				startLogin(email, password);
			} else {
				ServiceBinder.bindMonitorService(new RegisterLoginCallback(this, email, password));
			}
		} else {
			ToastUtil.showToast(UserRegisterActivity.this, getString(R.string.photostrim_tag_user_error_no_connection));
		}
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A touch-down first tries to dismiss the error tip. The keyboard is hidden only when
			// dismissErrorTip returns false, so one tap does one thing. A true result consumes the
			// event.
			return dismissErrorTip() ? true : hideSoftKeyboard();
		}
		return false;
	}

	/**
	 * Returns false when there is no input method manager or no focused view, since the window
	 * token comes from the focused view. Otherwise it returns what hideSoftInputFromWindow
	 * reports.
	 */
	final boolean hideSoftKeyboard() {
        boolean ret = false;
		InputMethodManager lInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (lInputMethodManager == null) {
			return false;
		}
		View v = getCurrentFocus();
        if (v == null) {
            return false;
        }
        ret = lInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		return ret;
	}

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.auth_fb_container:
                // The two social containers pass auth types 2 and 1 to UserAuthActivity, each with
                // its own report code.
                UserAuthActivity.start(this, 2, (byte) 2);
                LoginReport.report((byte) 2, (byte) 2, (byte) 8);
                break;
            case R.id.auth_google_container:
                UserAuthActivity.start(this, 1, (byte) 2);
                LoginReport.report((byte) 2, (byte) 2, (byte) 9);
                break;
		    case R.id.btn_sign_up:
                LoginReport.report((byte) 2, (byte) 1, (byte) 1);
                // The texts are saved before validation, so they hold the last attempt even when
                // validation fails.
                submittedEmail = emailField.getText().toString();
                submittedPassword = passwordField.getText().toString();
                if (validateForm()) {
                    showConfirmDialog();
                }
                break;
            case R.id.photo_trim_title_text:
                // The title text acts as a close button: it clears the pending-share flag before
                // finishing.
                ShareManager.setSharePending(false);
                hideSoftKeyboard();
                finish();
                break;
            case R.id.photo_trim_title_button:
                LoginReport.report((byte) 2, (byte) 1, (byte) 2);
                openLogin();
                break;
		}
	}

    private void openLogin() {
        LoginSession loginSession = LoginSession.getInstance(QuickApp.getAppContext());
        // Starts the login screen with the same request code and source page; this activity is not
        // finished.
        UserLoginActivity.start(this, requestCode, loginSession.getSourcePage());
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the pending share and, when sharing is enabled, flags the welcome dialog to
		// show. If loadingHelper.canDismiss() is false the screen finishes. The return value is
		// canDismiss, so true consumes the key and keeps the screen open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean canDismiss = false;
            ShareManager.setSharePending(false);
            if (ShareUtil.isEnabled()) {
                UiPreferences.getInstance().setNeedShowStartWelcomeUseDialog(true);
            }
			if (!(canDismiss = loadingHelper.canDismiss())) {
				finish();
			}
			return canDismiss;
		}
		return false;
	}

	@SuppressLint("NewApi")
	final boolean validateForm() {
		hideSoftKeyboard();
		if (pendingState == null) {
			pendingState = "";
		}
		ViewHelper.setBackgroundResource(emailField, R.drawable.photostrim_tag_user_register_edit_text_bg);
		ViewHelper.setBackgroundResource(passwordField, R.drawable.photostrim_tag_user_register_edit_text_bg);

		String email = emailField == null ? "" : emailField.getText().toString();
		String password = passwordField == null ? "" : passwordField.getText().toString();

		// email required
		if (TextUtils.isEmpty(email)) {
			ViewHelper.setBackgroundResource(emailField, R.drawable.photostrim_tag_user_register_edit_text_bg_error);
			emailField.requestFocus();
			ToastUtil.showToast(UserRegisterActivity.this, getString(R.string.photostrim_tag_user_error_enter_your_email));
		}
		// email format
		else if (!InputValidator.isValidEmail(email)) {
			ViewHelper.setBackgroundResource(emailField, R.drawable.photostrim_tag_user_register_edit_text_bg_error);
			emailField.requestFocus();
			ToastUtil.showToast(UserRegisterActivity.this, getString(R.string.photostrim_tag_user_error_email_format_incorrect));
		}
		// password format
		else if (!InputValidator.isValidPassword(password)) {
			ViewHelper.setBackgroundResource(passwordField, R.drawable.photostrim_tag_user_register_edit_text_bg_error);
			// A password failure also opens the keyboard, whereas the email failures only request
			// focus.
			focusAndShowKeyboard(passwordField);
			ToastUtil.showToast(UserRegisterActivity.this, getString(R.string.photostrim_tag_user_error_password_format_incorrect));
		}
		// network available?
		else if (!NetworkUtils.isNetworkAvailable(UserRegisterActivity.this)) {
			ToastUtil.showToast(UserRegisterActivity.this, getString(R.string.photostrim_tag_user_error_no_connection));
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A null view is ignored; otherwise it takes focus and the keyboard is asked to show for it.
	 */
	private void focusAndShowKeyboard(final View view) {
		if (view != null) {
			view.requestFocus();
			InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			keyboard.showSoftInput(view, 0);
		}
	}

	/**
	 * Copies the text into a SpannableString and replaces each URLSpan with a PolicyUrlSpan
	 * covering the same start and end and the same URL. This is safe inside the loop because the
	 * spans array was captured before any removal.
	 */
	final void replaceUrlSpans(TextView textView) {
		if (textView != null) {
			SpannableString builder = new SpannableString(textView.getText());
			URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
			for (URLSpan sp : spans) {
				int start = builder.getSpanStart(sp);
				int end = builder.getSpanEnd(sp);
				builder.removeSpan(sp);
				PolicyUrlSpan urlSpan = new PolicyUrlSpan(this, sp.getURL());
				builder.setSpan(urlSpan, start, end, 0);
			}
			textView.setText(builder);
		}
	}

	private void setFocusListeners() {
		emailField.setOnFocusChangeListener(new UsernameFocusListener(this));
		passwordField.setOnFocusChangeListener(new PasswordFocusListener2(this));
	}

	/**
	 * Null or empty input is not flagged; only non-empty text that fails isValidEmail gets the
	 * error background and the email tip.
	 */
	final void checkEmailFormat(String email) {
		if (email != null && email.length() != 0 && !InputValidator.isValidEmail(email)) {
			ViewHelper.setBackgroundResource(emailField, R.drawable.photostrim_tag_user_register_edit_text_bg_error);
            showErrorTip(emailErrorTip, R.string.photostrim_tag_user_error_email_format_incorrect, true);
		}
	}

    /**
     * One popup is reused and its message is replaced each time. The email tip uses the top bubble
     * and sets tipState to 1; the password tip uses the bottom bubble and sets it to 2. Only the
     * matching marker view is left visible. The popup is placed 40dp, converted to pixels, from
     * the given view.
     */
    final void showErrorTip(View view, int message, boolean isEmail) {
        if (null == errorTipPopup) {
            errorTipPopup = new TagGuidePopup(this);
            errorTipText = new TextView(this);
            // ARGB 0xffffffff is opaque white.
            errorTipText.setTextColor(0xffffffff);
            errorTipPopup.setContent(errorTipText);
        }
        errorTipText.setText(message);
        int verticalOffset = DensityUtils.dpToPx(UserRegisterActivity.this, 40f);
        if (isEmail) {
            emailErrorTip.setVisibility(View.VISIBLE);
            passwordErrorTip.setVisibility(View.INVISIBLE);
            errorTipPopup.useTopBubble();
            tipState = STATUS_ACTIVE;
        } else {
            emailErrorTip.setVisibility(View.INVISIBLE);
            passwordErrorTip.setVisibility(View.VISIBLE);
            errorTipPopup.useBottomBubble();
            tipState = STATUS_DONE;
        }
        errorTipPopup.showAt(view, verticalOffset);
    }

	private void hideErrorTips() {
        emailErrorTip.setVisibility(View.INVISIBLE);
        passwordErrorTip.setVisibility(View.INVISIBLE);
	}

	/**
	 * Always resets tipState to 0, even when no popup exists. Marker views are hidden only once
	 * the popup has been built. Returns the popup's dismissIfShowing result, or false when there
	 * is no popup yet.
	 */
	final boolean dismissErrorTip() {
		boolean isClickInside = false;
		tipState = STATUS_NONE;
		if (errorTipPopup != null) {
			hideErrorTips();
			isClickInside = errorTipPopup.dismissIfShowing();
		}
		return isClickInside;
	}

	/**
	 * Shows the signing state, then registers at once if the monitor service is bound. Otherwise
	 * it binds with RegisterCallback, which receives the bind result.
	 */
	final void beginSignUp() {
		loadingHelper.setStateRes(1, R.string.login_regist_signing);

		if (EngineOperator.isMonitorBound()) {
			signUpInBackground();
		} else {
			ServiceBinder.bindMonitorService(new RegisterCallback(this));
		}
	}

	/**
	 * Reads the current field text, not the submittedEmail and submittedPassword saved on click,
	 * and runs RegisterTask on a new thread so it stays off the UI thread.
	 */
	final void signUpInBackground() {
		String email = emailField.getText().toString();
		String password = passwordField.getText().toString();

		Thread registerThread = new Thread(new RegisterTask(this, email, password));
		registerThread.start();
	}

	/**
	 * RESULT_OK is set before any navigation. Source 1 may share the account, 2 opens settings,
	 * and 3 opens the timeline. Pages 5 to 8 only set the result. Any other value, such as 4,
	 * opens the timeline and also calls finishActivity on the session. Error code 2 is stored on
	 * the session in every case.
	 */
	final void navigateAfterRegister() {
        LoginSession loginSession = LoginSession.getInstance(QuickApp.getAppContext());
		int sourceType = loginSession.getSourcePage();

		setResult(RESULT_OK, new Intent());

		switch (sourceType) {
		case 1:
			LoginHelper2.shareAccountIfNeeded(this);
			break;
		case 2:
			PhotoTrimSettingActivity.start2(this, 0, 0);
			break;
		case 3:
			PhotoCloudTimeLineActivity.start(UserRegisterActivity.this, 0);
			break;

		case 5:
		case 6:
		case 7:
		case 8:
			break;
		default:
			PhotoCloudTimeLineActivity.start(UserRegisterActivity.this, 0);
            LoginSession.getInstance(QuickApp.getAppContext()).finishActivity();
			break;
		}
        LoginSession.getInstance(QuickApp.getAppContext()).setErrorCode(2);
	}

	/**
	 * 0 toasts success. -12001 means the email is already registered and opens a dialog that can
	 * log in with the same credentials. -12002 to -12004 show the registration-failed toast, and
	 * every other code shows the network-error toast.
	 */
	final void handleResultCode(int retCode, String email, String password) {
		switch (retCode) {
		case 0:
			ToastUtil.showToast(UserRegisterActivity.this, getString(R.string.login_register_success));
			break;
		case -12001:
			showEmailRegisteredDialog(email, password);
			break;
		case -12002:
		case -12003:
		case -12004:
			ToastUtil.showToast(UserRegisterActivity.this, getString(R.string.login_regist_failed));
			break;
		default:
			ToastUtil.showToast(UserRegisterActivity.this, getString(R.string.login_net_work_error));
		}
	}

	private void showEmailRegisteredDialog(String email, String password) {
		// The email serves as the dialog title, and the bottom content is cleared and hidden.
		BaseTrimDialog dialog = new BaseTrimDialog(UserRegisterActivity.this);
        dialog.setTitle(email);
		dialog.setTopContent(getString(R.string.cm_register_email_has_registered));
        dialog.setBottomContent(null);
        dialog.setBottomContentVisibility(View.GONE);
		dialog.setLeftButtonText(getString(R.string.photostrim_tag_logout_dialog_btn_cancel));
		dialog.setRightButtonText(getString(R.string.btn_yse));
		dialog.setButtonListener(new ConfirmDialogListener(this, email, password));
		dialog.show();
	}

    /**
     * Starts LoginHelper2.loginAsync with the credentials. RegisterResultCallback posts the
     * outcome to the handler, where loading is hidden and LoginHelper2.onLoginReturned takes over.
     */
    final void registerAccount(String email, String password) {
        LoginHelper2.loginAsync(email, password, new RegisterResultCallback(this, email));
    }

	/**
	 * Shows the entered email and password back to the user, inserted into an HTML string resource
	 * and parsed with Html.fromHtml. The left button lets the user modify the input, the right
	 * button confirms through RegisterClickListener, and BackKeyListener handles the back key.
	 */
	final void showConfirmDialog() {
		LoginReport.report((byte) 1, (byte) 3, (byte) 0);
		BaseTrimDialog dialog = new BaseTrimDialog(this);
		dialog.setTitle(getString(R.string.photostrim_tag_confirm_password_dialog_title));
		dialog.setTopContentSize(18f);
		dialog.setTopContent(getString(R.string.photostrim_tag_confirm_password_dialog_content));
		String email = emailField == null ? "" : emailField.getText().toString();
		String password = passwordField == null ? "" : passwordField.getText().toString();
		if (email == null) {
			email = "";
		}
		if (password == null) {
			password = "";
		}
		String content = String.format(getString(R.string.photostrim_tag_confirm_password_dialog_content_account_with_color), email, password);
		dialog.setBottomContentSize(15f);
		dialog.setBottomContent(Html.fromHtml(content));
		dialog.setLeftButtonText(getString(R.string.photostrim_tag_confirm_password_dialog_btn_modify));
		dialog.setRightButtonText(getString(R.string.photostrim_tag_confirm_password_dialog_btn_ok));
		dialog.setButtonListener(new RegisterClickListener(this));
		dialog.setKeyListener(new BackKeyListener(this));
		dialog.show();
	}
}
