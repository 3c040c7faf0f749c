/*
 * Hosts a web page in a titled activity, with a network-error layout that can take its place.
 * onCreate sets the layout, inflates and hides the error stub, then finds the web view, attaches
 * ProgressChromeClient and BaseWebViewClient and enables JavaScript and storage. Subclasses decide
 * what to load. getBaseTitleLayout swaps in the error layout, and its refresh button swaps back
 * and reloads. Back presses and title clicks step back through page history before finishing.
 */
package com.jalmebex.ui.web;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.jalmebex.PicFolder.R;
import com.jalmebex.cloud2.CloudConfig;
import com.jalmebex.ui.backup.base.TitleActivity;
import com.jalmebex.ui.backup.loading.TrimLoadingView;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class BaseWebViewActivity extends TitleActivity implements View.OnClickListener {

    protected WebView webView = null;
    protected ViewStub networkErrorStub = null;
    protected TrimLoadingView loadingHelper = null;
    /**
     * Highest load progress seen so far; ProgressChromeClient reads and updates it.
     */
    protected int progress = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        initAll();
    }

    private void initAll() {
        initErrorStub();
        initWebView();
        initLoadingHelper();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.web_view);
        setChromeClient();
        setWebViewClient();
        configureWebSettings();
    }

    private void initErrorStub() {
        networkErrorStub = (ViewStub) findViewById(R.id.network_err_layout);
        // After inflation, setVisibility on the ViewStub is applied to the inflated layout, which
        // is how later calls show and hide the error view.
        networkErrorStub.inflate();
        networkErrorStub.setVisibility(View.GONE);
    }

    private void initLoadingHelper() {
        loadingHelper = new TrimLoadingView(this);
    }

    private void setChromeClient() {
        webView.setWebChromeClient(new ProgressChromeClient(this));
    }

    private void setWebViewClient() {
        webView.setWebViewClient(new BaseWebViewClient(this));
    }

    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // A database path is set only below API 19, pointing at the app's own databases folder.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            webView.getSettings().setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");
        }
    }

    protected String initViews() {
        // Returns the test or production server root according to CloudConfig test mode; callers
        // append paths to it.
        String errorUrl = CloudConfig.isTestMode() ? "http://test.photocloud.example" : "https://photocloud.example";
        return errorUrl;
    }

    protected void getBaseTitleLayout() {

        webView.setVisibility(View.GONE);
        networkErrorStub.setVisibility(View.VISIBLE);

        // The refresh button is looked up on each call and wired to this activity's onClick; if it
        // is not found, the wiring is skipped.
        Button button = (Button) findViewById(R.id.refresh_btn);
        if (button != null) {
            button.setOnClickListener(this);
        }
    }

    protected void goBackOrFinish() {
        if (webView != null) {
            // Goes back within page history while any exists and finishes only when none is left;
            // with no web view nothing happens.
            boolean canGoBack = webView.canGoBack();
            if (canGoBack) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    protected void handleJsRequest(String url) {
        new JsHandler(this).handle(url);
    }

    protected void respondToJs(String result) {
        KLog.debug(LogModule.alone, "webdev responseToJs: " + result);
        // The result is inserted as-is, so it must already be a valid JavaScript expression: a
        // result of {"a":1} becomes javascript:clientResponse({"a":1}).
        String url = String.format("javascript:clientResponse(%s)", result);
        webView.loadUrl(url);
    }

    protected void showLoading() {
        if (loadingHelper != null) {
            loadingHelper.setStateRes(1, R.string.photostrim_tag_str_loading);
        }
    }

    protected void hideLoading() {
        if (loadingHelper != null) {
            loadingHelper.hide();
        }
    }

    @Override
    public void onTitleClicked() {
        goBackOrFinish();
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn: {
                webView.setVisibility(View.VISIBLE);
                networkErrorStub.setVisibility(View.GONE);
                webView.reload();
                break;
            }
            default:
                break;
        }
    }
}
