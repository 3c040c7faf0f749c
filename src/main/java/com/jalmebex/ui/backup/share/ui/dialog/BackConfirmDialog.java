/*
 * Confirmation dialog with a dismiss button and a confirm button. The dismiss button is handled
 * here by dismissing and reporting, while the confirm button is wired straight to the caller's
 * listener, so this class neither dismisses nor reports on confirm. Showing and back presses are
 * also reported, all tagged with QuickSureWindow.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.jalmebex.PicFolder.R;
import com.cmcm.quickpic.report.ClickAction;
import com.cmcm.quickpic.report.EventKind;
import com.cmcm.quickpic.report.LoginChannel;
import com.cmcm.quickpic.report.PageEventReport;
import com.cmcm.quickpic.report.ReportParams;
import com.cmcm.quickpic.report.WindowType;

public class BackConfirmDialog extends BaseDialog {

	View.OnClickListener confirmListener;

	public BackConfirmDialog(Context context,
			View.OnClickListener confirmClickListener) {
		super(context);
		// Assigned before inflateLayout, because bindViews, run inside it, attaches this listener
		// to the confirm button; in the other order the button would get null.
		confirmListener = confirmClickListener;
		inflateLayout(R.layout.intro_back_confirm_dialog);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void bindViews() {
		Button btnDismiss = (Button) findViewById(R.id.cm_back_confirm_dismiss);
		btnDismiss.setOnClickListener(this);
		Button btnConfirm = (Button) findViewById(R.id.cm_back_confirm_sure);
		btnConfirm.setOnClickListener(confirmListener);
	}

	@Override
	public void show() {
		if (context != null && !((Activity) context).isFinishing()) {
			// Unlike AutoLoginDialog, the show event is reported before super.show(), though still
			// only when the context is an Activity that is not finishing.
			reportShown();
			super.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_back_confirm_dismiss:
			dismiss();
			reportDismissClick();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		reportBackClick();
	}

	private void reportShown() {
		PageEventReport.report(new ReportParams(EventKind.show,
				WindowType.QuickSureWindow, ClickAction.Default,
				LoginChannel.Default));
	}

	private void reportDismissClick() {
		PageEventReport.report(new ReportParams(EventKind.click,
				WindowType.QuickSureWindow,
				ClickAction.ClickdismissAtQuitWindow, LoginChannel.Default));
	}

	private void reportBackClick() {
		PageEventReport.report(new ReportParams(EventKind.click,
				WindowType.QuickSureWindow, ClickAction.ClickBackAtQuitWindow,
				LoginChannel.Default));
	}
}
