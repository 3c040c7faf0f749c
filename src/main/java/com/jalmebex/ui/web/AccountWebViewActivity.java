/*
 * Opens the account web page. The base class's onCreate sets up the web view; this class then
 * resets the title and loads a page under the server root for the user's locale.
 */
package com.jalmebex.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalmebex.ui.cloudinfo.CloudInfoManager;

public class AccountWebViewActivity extends BaseWebViewActivity implements View.OnClickListener {

    public static void start(Context context) {
        if (null != context) {
            Intent intent = new Intent(context, AccountWebViewActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These private methods belong to this class and override nothing; the base class's
        // private methods of the same names have already run inside super.onCreate.
        initAll();
        initWebView();
    }

    private void initAll() {
        resetTitle();
    }

    private void initWebView() {
        webView.loadUrl(initErrorStub());
    }

    private String initErrorStub() {
        String localeCode = CloudInfoManager.getInstance().getLocaleCode(this);
        // With locale code "en", the URL is the server root followed by
        // "/en/m/others/cmqp_account/main.html".
        return initViews() + "/" + localeCode + "/" + "m/others/cmqp_account/main.html";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }
}
