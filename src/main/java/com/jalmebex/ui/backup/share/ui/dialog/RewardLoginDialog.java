/*
 * Dialog with three buttons and back-press handling, all of which reach a caller-supplied listener
 * and are reported under Get1000GbWindow. Not-now and close dismiss before calling the listener,
 * the star button calls it without dismissing, and a back press dismisses and calls it with a null
 * view; each click is reported only when a listener is set.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jalmebex.PicFolder.R;
import com.cmcm.quickpic.report.ClickAction;
import com.cmcm.quickpic.report.EventKind;
import com.cmcm.quickpic.report.LoginChannel;
import com.cmcm.quickpic.report.PageEventReport;
import com.cmcm.quickpic.report.ReportParams;
import com.cmcm.quickpic.report.WindowType;

public class RewardLoginDialog extends BaseDialog {

    private View.OnClickListener clickListener = null;

    public RewardLoginDialog(Context context) {
        super(context);
        inflateLayout(R.layout.dialog_layout_get_reward_for_login);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Left empty, so BaseDialog's closeBtn wiring is skipped; this layout's close_btn is wired in
     * bindViews instead.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void bindViews() {
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.btn_rate_star).setOnClickListener(this);
        findViewById(R.id.btn_not_now).setOnClickListener(this);
    }

    @Override
    public void show() {
        if (this.context != null
                && !((Activity) this.context).isFinishing()) {
            super.show();
            // Reported only after the dialog is actually shown.
            reportShown();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_not_now:
                // Dismissed first, so the listener runs with the dialog already closed.
                this.dismiss();
                if (this.clickListener != null) {
                    this.clickListener.onClick(v);
                    reportNotNowClick();
                }
                break;
            case R.id.btn_rate_star:
                // No dismiss here, so the dialog stays open after the listener returns unless
                // something else closes it.
                if (this.clickListener != null) {
                    this.clickListener.onClick(v);
                    reportGoodClick();
                }
                break;
            case R.id.close_btn:
                this.dismiss();
                if (this.clickListener != null) {
                    this.clickListener.onClick(v);
                    // Close reports the same back-click event as a back press.
                    reportBackClick();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (this.clickListener != null) {
            // A null view tells the listener the dialog was left by back press rather than a
            // button.
            this.clickListener.onClick(null);
            reportBackClick();
        }
    }

    private void reportShown() {
        PageEventReport.report(new ReportParams(EventKind.show,
                WindowType.Get1000GbWindow, ClickAction.Default,
                LoginChannel.Default));
    }

    private void reportNotNowClick() {
        PageEventReport.report(new ReportParams(EventKind.click,
                WindowType.Get1000GbWindow, ClickAction.ClickKnowAt1000GbWindow,
                LoginChannel.Default));
    }

    private void reportGoodClick() {
        PageEventReport.report(new ReportParams(EventKind.click,
                WindowType.Get1000GbWindow, ClickAction.ClickGoodAt1000GbWindow,
                LoginChannel.Default));
    }

    private void reportBackClick() {
        PageEventReport.report(new ReportParams(EventKind.click,
                WindowType.Get1000GbWindow, ClickAction.ClickBackAt1000GbWindow,
                LoginChannel.Default));
    }
}
