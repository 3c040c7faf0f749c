/*
 * Quick-login dialog that shows the given username with a login button and a close button. The
 * constructor maps the platform number to a LoginChannel, which tags every page event the dialog
 * reports: shown, login click and back click. The login click goes to a caller-supplied listener,
 * and show() does nothing when the owning activity is finishing.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.cmcm.quickpic.report.ClickAction;
import com.cmcm.quickpic.report.EventKind;
import com.cmcm.quickpic.report.LoginChannel;
import com.cmcm.quickpic.report.PageEventReport;
import com.cmcm.quickpic.report.ReportParams;
import com.cmcm.quickpic.report.WindowType;

public class AutoLoginDialog extends BaseDialog {

    private View.OnClickListener clickListener = null;
    String username;
    int platformType = 0;
    LoginChannel platform = LoginChannel.Default;

    public AutoLoginDialog(Context context, String email, int platform) {
        super(context);
        this.username = email;
        this.platformType = platform;

        // The username must already be set here, because inflateLayout runs bindViews at once; the
        // platform is resolved afterwards, which works because no bind step reads it.
        inflateLayout(R.layout.auto_login_dialog);
        resolvePlatform();
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Left empty, so BaseDialog's close-button wiring is skipped; bindViews routes the close
     * button to this dialog's onClick instead.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews() {
        TextView emailText = (TextView) this.findViewById(R.id.username);
        emailText.setText(username);

        findViewById(R.id.reputation_btn).setOnClickListener(this);
        findViewById(R.id.closeBtn).setOnClickListener(this);
    }

    @Override
    public void show() {
        // The context must be an Activity, or this cast throws.
        if (this.context != null
                && !((Activity) this.context).isFinishing()) {
            super.show();
            reportShown();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeBtn:
                this.dismiss();
                reportBackClick();
                break;
            case R.id.reputation_btn:
                // With no listener set, the login button does nothing and no click is reported.
                if (this.clickListener != null) {
                    this.clickListener.onClick(v);
                    reportLoginClick();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports the same back-click event as the close button, so both exits count alike.
        reportBackClick();
    }

    private void resolvePlatform() {
        switch (this.platformType) {
            case 1:
                this.platform = LoginChannel.GooglePlus;
                break;

            case 2:
                this.platform = LoginChannel.Facebook;
                break;

            // Any value other than 1 or 2, including the default 0, maps to LoginChannel.Eamil.
            default:
                this.platform = LoginChannel.Eamil;
                break;
        }
    }

    private void reportShown() {
        PageEventReport.report(new ReportParams(EventKind.show,
                WindowType.QuickLoginWindow, ClickAction.Default,
                this.platform));
    }

    private void reportLoginClick() {
        PageEventReport.report(new ReportParams(EventKind.click,
                WindowType.QuickLoginWindow, ClickAction.ClickLoginAtQuickLogin,
                this.platform));
    }

    private void reportBackClick() {
        PageEventReport.report(new ReportParams(EventKind.click,
                WindowType.QuickLoginWindow, ClickAction.ClickBackAtQuickLogin,
                this.platform));
    }
}
