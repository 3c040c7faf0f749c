/*
 * Shows the pay web page with an invite-code share button in the title bar and answers share
 * results with prize or space dialogs. After the base setup, onCreate configures the title menu,
 * reads the intent extras, builds the WebController and WebBridge, swaps in the pay web clients,
 * loads the pay URL, starts a LoadRunnable thread and finally reads the "invite_new" preferences.
 * The menu button starts a share presenter that reports back through onSuccess and onFailure. Back
 * presses either re-attach the bridge or pass through the controller to the base navigation.
 */
package com.jalmebex.ui.web;

import com.cmcm.cloud.config.CloudConfig;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.push.util.InviteNotiHelper;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.share.core.ShareCallback;
import com.jalmebex.ui.backup.share.core.ShareCodeDialogPresenter;
import com.jalmebex.ui.backup.share.ui.dialog.CloudSpaceFullDialog;
import com.jalmebex.ui.backup.share.ui.dialog.PrizeDialog;
import com.jalmebex.ui.backup.share.ui.dialog.PrizeDialog2;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.info.CloudShareInfo;
import com.cmcm.quickpic.report.CloudActionReport;

import java.util.List;

/**
 * Quickpic Pay H5 page
 */
public class PayWebViewActivity extends BaseWebViewActivity implements View.OnClickListener, ShareCallback {

    private ShareCodeDialogPresenter shareHelper;
    /**
     * When true, back presses only re-attach the bridge to the web view and never navigate or
     * finish.
     */
    boolean backIntercepted = false;
    /**
     * Both clients are built with this activity during field initialisation, before onCreate, and
     * are installed on the web view in initLoadingHelper.
     */
    private PayChromeClient chromeClient = new PayChromeClient(this);
    private PayWebViewClient webViewClient = new PayWebViewClient(this);
    WebController controller = null;
    private SharedPreferences prefs;
    protected UploadHelper uploadHelper = null;
    private int enterance = 0;
    private int iconId = 0;
    private String appUrl = null;
    private String queryString = "";
    protected WebBridge bridge = null;

    public static void start5(Context context) {
        if (null != context) {
            Intent intent = new Intent(context, PayWebViewActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These three methods belong to this class and do not override the base's private methods
        // of the same names; those have already run in super.onCreate, so the web view exists
        // here.
        initErrorStub();
        initLoadingHelper();
        initWebView();

        // prefs is assigned last, so onSuccess and the prize dialog must not run before
        // onCreate finishes.
        prefs = getSharedPreferences("invite_new", MODE_PRIVATE);
    }

    private void initErrorStub() {
        setTitleText(R.string.photostrim_tag_menu_add_space);
        // The menu is shown only when the invitation-code feature is enabled; INVISIBLE rather
        // than GONE keeps its space in the title bar.
        getTitleMenuLayout().setVisibility(CloudConfig.getInstance().getInvitationCode().isEnabled() ? View.VISIBLE : View.INVISIBLE);
        getMenuImageButton().setBackgroundResource(R.drawable.app_space_top_bar_icon_invitation);

        // The menu button's existing layout params are edited in place: a 20 dp square with a 20
        // dp right margin and a 16 dp top margin, converted to pixels for this screen.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getMenuImageButton().getLayoutParams();
        params.width = DensityUtils.dipToPx(this, 20.0F);
        params.height = DensityUtils.dipToPx(this, 20.0F);
        params.rightMargin = DensityUtils.dipToPx(this, 20.0F);
        params.topMargin = DensityUtils.dipToPx(this, 16.0F);
    }

    private void initLoadingHelper() {
        uploadHelper = new UploadHelper(this);
        enterance = getEnterance();
        iconId = getIconId();
        appUrl = getAppUrl();
        queryString = getQueryString();
        controller = WebUrlHelper.createController(PayWebViewActivity.this, appUrl, iconId, enterance, queryString);
        bridge = initAll();
        // Repeats the base settings on the same web view, then replaces the base
        // ProgressChromeClient and BaseWebViewClient with the pay clients before loading.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        String url = setChromeClient();
        webView.loadUrl(url);
    }

    protected void initWebView() {
        // Starts a LoadRunnable on a new background thread on each onCreate.
        new Thread(new LoadRunnable(this)).start();
    }

    protected WebBridge initAll() {
        return new WebBridgeImpl(this);
    }

    protected boolean loadUrlIfReady(String url) {
        boolean ready = webView != null;
        if (ready) {
            webView.loadUrl(url);
        }
        return ready;
    }

    private String setChromeClient() {
        String url = WebUrlHelper.buildPayUrl(this, 0, 0);
        return url;
    }

    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    protected void onPageFinished(WebView view, String url) {
    }

    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onSuccess() {
        List accounts = InviteNotiHelper.getInstance().getPendingAccounts();
        // A stored flag of 1 takes priority over the account checks and only shows the prize
        // dialog, built from the stored counts.
        if (1 == prefs.getInt("flag", 0)) {
            setWebViewClient();
        } else if (accounts.size() == 0) {
            getMenuImageButton().setVisibility(View.GONE);
            ShareManager.createShareDialog(this, this, "view_tag_dialog_success_redirect", UiPreferences.getInstance()
                    .getInviteCodeOwner());
        } else {
            // The limit is 5 × 1024³ × 1000 = 5,368,709,120,000; the 1024L literal makes the
            // product a long, so it does not overflow int. Below it the redirect dialog shows,
            // otherwise the space-full dialog.
            if (InviteNotiHelper.getInstance().getAddedSpace() < 5 * 1024L * 1024 * 1024 * 1000) {
                showRedirectDialog(accounts);
            } else {
                showSpaceDialog(accounts);
            }
            // These three steps run after either dialog has been shown.
            CloudInfoManager.getInstance().setAnimating(false);
            InviteNotiHelper.getInstance().cancelNotifications();
            InviteNotiHelper.getInstance().recordAccounts(accounts);
        }
    }

    private void showSpaceDialog(List accounts) {
        CloudSpaceFullDialog spaceFullDialog = new CloudSpaceFullDialog(this);
        // The count shown is one more than the number of pending accounts; for example, 2 accounts
        // give 3.
        spaceFullDialog.setIncreaseSize(accounts.size() + 1);
        spaceFullDialog.getPrizeAcceptView().setVisibility(View.INVISIBLE);
        spaceFullDialog.show();

    }

    private void showRedirectDialog(List accounts) {
        PrizeDialog2 dialog = new PrizeDialog2(this);
        // Same count rule as showSpaceDialog. The OK button uses this activity as its click
        // listener, so its clicks arrive in onClick.
        dialog.setInviteCount(accounts.size() + 1);
        dialog.getAcceptIcon().setVisibility(View.INVISIBLE);
        dialog.setOkTag("view_tag_dialog_success_redirect");
        dialog.setOkClickListener(this);
        dialog.setShareSource(CloudSettings.getInstance().getCloudShare1000gbTipsFrom());
        dialog.show();
    }

    private void setWebViewClient() {
        PrizeDialog prizeDialog = new PrizeDialog(this);
        // The invite count comes from "expire" and the space from "space"; both default to 0 when
        // never stored.
        prizeDialog.setInviteCount(prefs.getInt("expire", 0));
        prizeDialog.setSpaceBytes(prefs.getLong("space", 0));
        prizeDialog.show();
    }

    @Override
    public void onFailure() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (controller != null) {
            controller.onStart();
        }
    }

    private void configureWebSettings() {
        bridge.attach(webView);
    }

    @Override
    public void onBackPressed() {
        if (backIntercepted) {
            configureWebSettings();
        } else {
            if (controller != null) {
                // The controller hears about the back press before the base class goes back in
                // page history or finishes.
                controller.onBack(webView);
            }
            super.onBackPressed();
        }
    }

    private int getEnterance() {
        int result = 0;
        Intent intent = getIntent();
        if (intent != null) {
            result = intent.getIntExtra("extra_key_enterance", 0);
        }
        return result;
    }

    private int getIconId() {
        int result = 0;
        Intent intent = getIntent();
        if (intent != null) {
            result = intent.getIntExtra("extra_key_icon_id", 0);
        }
        return result;
    }

    private String getAppUrl() {
        String appUrl = null;
        if (getIntent() != null) {
            appUrl = getIntent().getStringExtra("extra_key_app_url");
        }

        // A missing or empty extra falls back to "?app=gallery" and is logged as an error.
        if (TextUtils.isEmpty(appUrl)) {
            appUrl = "?app=gallery";
            KLog.error(LogModule.pay, "Error : webview app name = null");
        }
        return appUrl;
    }

    private String getQueryString() {
        String queryString = null;
        if (getIntent() != null) {
            queryString = getIntent().getStringExtra("extra_key_query_string_other");
        }

        if (TextUtils.isEmpty(queryString)) {
            queryString = "";
            KLog.debug(LogModule.pay, "info : webview EXTRA_KEY_QUERY_STRING_OTHER = null");
        }
        return queryString;
    }

    /** The title's invite button. */
    @Override
    public void onMenuClicked() {
        onShareStart();
    }

    public void onShareStart() {
        // The presenter reports to this activity as its ShareCallback, so results arrive in
        // onSuccess or onFailure.
        shareHelper = new ShareCodeDialogPresenter(this, (byte) 7);
        shareHelper.setListener(this);
        ShareManager.showWithMessage(shareHelper, null);
        CloudActionReport.report((byte) 2, (byte) 9, (byte) 31, (byte) 4);
    }

    protected void updateInviteVisibility(CloudShareInfo shareInfo) {
        // Only a reply with code 0 changes the button: it is shown while no invite code exists and
        // hidden once one does.
        if (shareInfo.getRetCode() == 0) {
            if (TextUtils.isEmpty(shareInfo.getInviteCode())) {
                getMenuImageButton().setVisibility(View.VISIBLE);

            } else {
                getMenuImageButton().setVisibility(View.GONE);
            }
        }
    }


    final void openSmsIntent(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            Uri url = Uri.parse(uri);
            // Both query parameters must be present and non-empty, or nothing happens; for
            // example, "?telephone=123&sms=hi" opens an SMS to 123 with the body "hi".
            String phone = url.getQueryParameter("telephone");
            String msg = url.getQueryParameter("sms");
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(msg)) {
                Uri smsUri;
                try {
                    smsUri = Uri.parse("smsto:" + phone);
                    Intent intent = new Intent("android.intent.action.SENDTO", smsUri);
                    intent.putExtra("sms_body", Uri.decode(msg));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    KLog.error(LogModule.pay, "openSendSms," + KLog.describeThrowable(e));
                }
            }
        }
    }
}
