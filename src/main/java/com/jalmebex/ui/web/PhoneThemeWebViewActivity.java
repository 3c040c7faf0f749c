/*
 * Shows the phone-theme web list, with its source chosen by the static menuPosition that start
 * sets before launching. onCreate finds the views and hides the error layout, then installs the
 * theme web clients and settings. It then shows the error layout when offline, or loads the list
 * URL with a left- or right-menu parameter, and reports the page view. openPlayStore turns a link
 * into a Play Store page and falls back to a browser chooser.
 */
package com.jalmebex.ui.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.jalmebex.PicFolder.R;
import com.jalmebex.appsupport.PackageHelper;
import com.jalmebex.ui.backup.base.TitleActivity;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.quickpic.report.PhotoThemeReport;

public class PhoneThemeWebViewActivity extends TitleActivity {

    protected WebView webView = null;
    protected ViewStub networkErrorStub = null;
    private String themeUrl;
    /**
     * Static, so all instances share it and it holds the value from the most recent start call; 1
     * selects the left-menu parameter, any other value the right-menu one.
     */
    private static int menuPosition;

    public PhoneThemeWebViewActivity() {
        themeUrl = "http://themes.photocloud.example/themelist/";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);

        initViews();
        setChromeClient();
        setWebViewClient();
        configureWebSettings();
        getBaseTitleLayout();
        // The report's page and action are 1 when the list was opened from menu position 1, and 2
        // otherwise.
        PhotoThemeReport.create().setActionType(2).setPage(menuPosition == 1 ? 1 : 2).setAction(menuPosition == 1
                ? 1 : 2).send();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.web_view);

        setTitleText(R.string.phonetheme);
        networkErrorStub = (ViewStub) findViewById(R.id.network_err_layout);
        networkErrorStub.inflate();
        networkErrorStub.setVisibility(View.GONE);
        // The refresh button is hidden, so the offline error layout here offers no retry.
        Button button = (Button) findViewById(R.id.refresh_btn);
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    private void getBaseTitleLayout() {
        // When offline, only the error layout is shown and nothing loads. When online, position 1
        // appends "?f=qp_leftmenu" and any other value appends "?f=qp_rightmenu".
        if (!NetworkUtils.isNetworkAvailable(this)) {
            networkErrorStub.setVisibility(View.VISIBLE);
        } else {
            if (menuPosition == 1) {
                themeUrl += "?f=qp_leftmenu";
            } else {
                themeUrl += "?f=qp_rightmenu";
            }
            webView.loadUrl(themeUrl);
        }
    }

    @Override
    public void onTitleClicked() {
        // Closes at once without stepping back through page history.
        finish();
    }

    private void setChromeClient() {
        webView.setWebChromeClient(new PhoneThemeChromeClient(this));
    }

    private void setWebViewClient() {
        webView.setWebViewClient(new PhoneThemeWebViewClient(this));
    }

    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT < 19) {
            webView.getSettings().setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");
        }
    }

    final void openPlayStore(String url) {
        // Everything after the first "=" is taken as the package id, so "details?id=com.a.b" gives
        // "com.a.b"; a link with no "=", or one starting with "=", is ignored.
        int start = url.indexOf("=");
        if (start > 0) {
            String park = url.substring(start + 1);
            String marketUrl = "https://play.google.com/store/apps/details?id=" + park;
            if (PackageHelper.isPlayStoreAvailable(this)) {
                PackageHelper.openInPlayStore(marketUrl, this);
            } else {
                openInBrowser(marketUrl);
            }
            PhotoThemeReport.create().setActionType(2).setPage(menuPosition == 1 ? 1 : 2).setAction(3).send();
        }
    }

    public static void start(Activity context, int menuPositionCode) {
        // Must be set before startActivity, because the new instance's onCreate reads it.
        menuPosition = menuPositionCode;
        Intent intent = new Intent(context, PhoneThemeWebViewActivity.class);
        context.startActivity(intent);
    }

    private void openInBrowser(String urlString) {
        Uri uri = Uri.parse(urlString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // The chooser is titled with the URL; if no app can handle it, the exception is logged
            // and nothing opens.
            startActivity(Intent.createChooser(intent, urlString));
        } catch (ActivityNotFoundException exception) {
            exception.printStackTrace();
            KLog.error(LogModule.alone, "startDefaultBrowser: " + exception.toString());
        }
    }
}
