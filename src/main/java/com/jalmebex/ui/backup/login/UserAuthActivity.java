/*
 * Runs a third-party sign-in inside a WebView and returns the resulting token to the activity that
 * started it. start launches it for a result, passing a target and a source byte. onCreate reads
 * those extras, builds the views, loads an auth page whose query names facebook or google, and
 * reports the start. handleJsBridge takes a bridge URL and routes on its path: it either finishes
 * with a token or toggles the loading view. showNetworkError swaps the page for an error view
 * whose refresh button reloads it.
 */
package com.jalmebex.ui.backup.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.jalmebex.PicFolder.R;
import com.jalmebex.cloud2.CloudConfig;
import com.jalmebex.ui.backup.base.TitleActivity;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.loading.TrimLoadingView;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.quickpic.report.OtherLoginReport;

public class UserAuthActivity extends TitleActivity implements
		View.OnClickListener {

	private WebView webView = null;
	private ViewStub networkErrLayout = null;
	private TrimLoadingView loadingDialog = null;
	private String pendingUrl = "";

	int resultCode = 0x00000000;

	/**
	 * Value 2 selects facebook in the auth URL; any other value, including the default 0, selects
	 * google.
	 */
	private int authTarget = 0;
	/**
	 * Passed unchanged to every OtherLoginReport call, both at start and at result.
	 */
	private byte source = 0;

	/**
	 * Does nothing for a null activity. The result comes back to the caller under request code 8,
	 * carrying target and extra_key_token extras on success.
	 */
	public static void start(Activity activity, int target, byte source) {
		if (activity == null)
			return;
		Intent intent = new Intent(activity, UserAuthActivity.class);
		intent.putExtra("extra_key_auth_target", target);
		intent.putExtra("extra_key_source", source);
		activity.startActivityForResult(intent, 0x00000008);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_auth);
		// Must run before loadPage, because buildAuthUrl reads authTarget.
		readIntent();
		// Must follow setContentView, since it looks up views in that layout, and must precede
		// loadPage, which needs webView.
		initViews();
		loadPage();
		reportAuthStart();
	}

	private void initViews() {
		initErrorLayout();
		// Finds the WebView and installs its clients and settings; loadPage depends on this having
		// run.
		getBaseTitleLayout();
		initLoadingDialog();
		setTitleText();
	}

	private void getBaseTitleLayout() {

		webView = (WebView) findViewById(R.id.web_view);

		setChromeClient();
		setWebViewClient();
		configureWebSettings();
	}

	/**
	 * Inflates the stub at once so the error view and its refresh button exist, then hides it
	 * until showNetworkError. After inflation, visibility calls on the stub act on the inflated
	 * view.
	 */
	private void initErrorLayout() {
		networkErrLayout = (ViewStub) findViewById(R.id.network_err_layout);
		networkErrLayout.inflate();
		networkErrLayout.setVisibility(View.GONE);
	}

	private void initLoadingDialog() {
		loadingDialog = new TrimLoadingView(this);
	}

	private void setTitleText() {
		setTitleText(R.string.photostrim_tag_activity_title_register_sign_in);
	}

	private void readIntent() {
		readExtras();
	}

	private void readExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			authTarget = intent.getIntExtra("extra_key_auth_target", 0);
			source = intent.getByteExtra("extra_key_source", (byte) 0x00);
		}
	}

	private void loadPage() {
		webView.loadUrl(buildAuthUrl());
	}

	private String buildTargetQuery() {
		// Target 2 gives target=facebook; any other value, such as 1 or 0, gives target=google.
		return "target" + "=" + (this.authTarget == 0x00000002 ? "facebook" : "google");
	}

	private String buildAuthUrl() {
		String language = CloudInfoManager.getInstance().getLocaleCode(this);
		String host = CloudConfig.isTestMode() ? "http://test.photocloud.example" : "https://photocloud.example";
		return (host + "/" + language + "/m/others/cmqp_auth/main.html" + "?" + buildTargetQuery());
	}

	private void setChromeClient() {
		webView.setWebChromeClient(new AuthChromeClient(this));
	}

	private void setWebViewClient() {
		webView.setWebViewClient(new AuthWebViewClient(this));
	}

	/**
	 * Lets the page's script run, open new windows without a user gesture, and use DOM storage.
	 */
	private void configureWebSettings() {
		WebSettings settings = webView.getSettings();
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
	}

	/**
	 * The null check covers a layout without a refresh button; otherwise that button is routed to
	 * onClick.
	 */
	final void showNetworkError() {
		webView.setVisibility(View.GONE);
		networkErrLayout.setVisibility(View.VISIBLE);

		Button refreshButton = (Button) findViewById(R.id.refresh_btn);
		if (refreshButton != null)
			refreshButton.setOnClickListener(this);
	}

	/**
	 * Steps back through the page history and finishes only when there is none; with webView null
	 * it does nothing.
	 */
	private void handleBack() {
		if (webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
	}

	final void handleJsBridge(String url) {
		if (TextUtils.isEmpty(url))
			return;
		Uri uri = Uri.parse(url);
		String path = uri.getPath();

		String idType = uri.getQueryParameter("type");
		String token = uri.getQueryParameter("token");
		String ret = uri.getQueryParameter("ret");

		// The three paths differ, so at most one of these branches runs even though they are not
		// chained with else.
		if (TextUtils.equals("/getAuthToken", path)) {
			finishWithToken(idType, token, ret);
		}
		if (TextUtils.equals("/loading", path)) {
			showLoading();
		}
		if (TextUtils.equals("/hideLoading", path)) {
			hideLoading();
		}
		KLog.debug(LogModule.alone, "jdoe jsBridge path: " + path);
	}

	private void finishWithToken(String idType, String token, String ret) {
		// If any of the three values is missing, the activity finishes without setting a result,
		// after a toast that places ret into the failure message. Both branches report ret once
		// the activity has finished.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(idType) || TextUtils.isEmpty(ret)) {
			ToastUtil.show(this, getString(R.string.login_failed, ret));
			finish();
			reportAuthResult(ret);
		} else {
			Intent retIntent = new Intent();
			retIntent.putExtra("target", idType);
			retIntent.putExtra("extra_key_token", token);
			setResult(RESULT_OK, retIntent);
			finish();
			reportAuthResult(ret);
		}
	}

	/**
	 * The null check guards against a call arriving before initLoadingDialog.
	 */
	private void showLoading() {
		if (loadingDialog != null)
			loadingDialog.setStateRes(1, R.string.photostrim_tag_str_loading);
	}

	private void hideLoading() {
		if (loadingDialog != null)
			loadingDialog.hide();
	}

	@Override
	public void onTitleClicked() {
		handleBack();
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.refresh_btn:
			// Undoes showNetworkError and reloads the current page.
			webView.setVisibility(View.VISIBLE);
			networkErrLayout.setVisibility(View.GONE);
			webView.reload();
			break;
		default:
			break;
		}
	}

	/**
	 * Maps targets 1 and 2 to themselves and every other value to 0, so the byte passed to the
	 * reports is always 0, 1 or 2.
	 */
	private byte getAuthType() {
		if (authTarget == 0x00000001) {
			return 0x00000001;
		} else if (authTarget == 0x00000002) {
			return 0x00000002;
		}
		return 0x00000000;
	}

	private void reportAuthStart() {
		OtherLoginReport.report((byte) 0x00000001, getAuthType(), (byte) 0x00000000, source);
	}

	private void reportAuthResult(String result) {
		// A ret of "0" gives a third argument of 1; any other value, null included, gives 2.
		if (TextUtils.equals(result, "0")) {
			OtherLoginReport.report((byte) 0x00000002, getAuthType(), (byte) 0x00000001, source);
		} else {
			OtherLoginReport.report((byte) 0x00000002, getAuthType(), (byte) 0x00000002, source);
		}
	}
}
