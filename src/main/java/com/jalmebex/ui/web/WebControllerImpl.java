package com.jalmebex.ui.web;

import android.app.Activity;
import android.webkit.WebView;

import com.cmcm.quickpic.report.BraintreeReport;

/**
 * Reports the pay page's start and its closing by back, with the entrance it was opened from as
 * the action type.
 */
class WebControllerImpl implements WebController {
    final Activity activity;
    final int iconId;
    final int enterance;

    WebControllerImpl(Activity activity, int iconId, int enterance) {
        this.activity = activity;
        this.iconId = iconId;
        this.enterance = enterance;
    }

    @Override
    public void onStart() {
        BraintreeReport.create().setActiveType(enterance).setAction(1).send();
    }

    @Override
    public void onBack(WebView webView) {
        BraintreeReport.create().setActiveType(enterance).setAction(2).send();
    }
}
