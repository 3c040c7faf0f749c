/*
 * A reminder dialog whose text depends on a reason code read from StorageUtils when it is built.
 * The constructor inflates and themes the layout, then fills the reminder lines for that code.
 * show() wraps the view in a cancelable CustomAlertDialog. Both bottom buttons close the dialog
 * and then report the reason to an optional AutoBackupCallback. The second button also reports
 * whether the reason code has changed since the dialog was built.
 */
package com.jalmebex.ui.backup.autobackup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.StorageUtils;
import com.jalmebex.ui.backup.helper.ThemeColors;
import com.jalmebex.ui.backup.widget.CustomAlertDialog;
import com.jalmebex.ui.backup.widget.DialogBuilder;

/**
 * Dialog reminding that auto backup may consume mobile data or drain the battery.
 */
public class AutoBackupRemindDialog implements View.OnClickListener{
    private Context context;
    private CustomAlertDialog dialog;
    private View rootView;
    private TextView titleView;
    private TextView contentTopView;
    private TextView firstRemindView;
    private TextView secondRemindView;

    private TextView firstBottomButton;
    private TextView secondBottomButton;

    private AutoBackupCallback callback;

    /**
     * Reason code captured in applyReason; it stays fixed after construction and is what both
     * callbacks receive.
     */
    private int reason = 0;

    /**
     * initViews must run before applyReason, because applyReason writes to the reminder views that
     * initViews looks up.
     */
    public AutoBackupRemindDialog(Context context) {
        this.context = context;
        initViews();
        applyReason();
    }

    public void setCallback(AutoBackupCallback callback) {
        this.callback = callback;
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.photostrim_tag_auto_backup_remain_dialog_layout, null);
        rootView.setBackgroundResource(ThemeColors.getDialogBackground());

        titleView = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        titleView.setTextColor(ThemeColors.getTitleTextColor());
        contentTopView = (TextView) rootView.findViewById(R.id.tv_dialog_content_top);
        contentTopView.setTextColor(ThemeColors.getTitleTextColor());

        firstRemindView = (TextView) rootView.findViewById(R.id.tv_dialog_content_top_first_remind_content);
        secondRemindView = (TextView) rootView.findViewById(R.id.tv_dialog_content_top_second_remind_content);
        secondRemindView.setTextColor(ThemeColors.getHintTextColor());

        secondBottomButton = (TextView) rootView.findViewById(R.id.second_bottom_btn);
        secondBottomButton.setTextColor(ThemeColors.getButtonTextColor());
        secondBottomButton.setBackgroundResource(ThemeColors.getButtonBackground());
        secondBottomButton.setOnClickListener(this);

        firstBottomButton = (TextView) rootView.findViewById(R.id.first_bottom_btn);
        firstBottomButton.setTextColor(ThemeColors.getButtonTextColor());
        firstBottomButton.setBackgroundResource(ThemeColors.getButtonBackground());
        firstBottomButton.setOnClickListener(this);
    }

    private void applyReason() {
        // 1 shows both the mobile data and the battery lines, 2 only the data line, 3 only the
        // battery line.
        reason = StorageUtils.getRemindReason(context);
        switch (reason) {
            case 1:
                showBothReasons();
                break;
            case 2:
                showDataReason();
                break;
            case 3:
                showBatteryReason();
                break;
            // Any other code leaves the reminder views exactly as the layout inflated them.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (null != v) {
            switch (v.getId()) {
                // Dismisses before calling back, so a callback that opens another dialog does not
                // stack it over this one.
                case R.id.first_bottom_btn:
                    dismiss();
                    if (null != callback) {
                        callback.onOperateDone(reason);
                    }
                    break;
                case R.id.second_bottom_btn:
                    dismiss();
                    if (null != callback) {
                        // The reason is read again at click time; for example, captured 2 and now
                        // 1 gives true, while an unchanged code gives false.
                        boolean state = reason != StorageUtils.getRemindReason(context);
                        callback.onBackupChanged(reason, state);
                    }
                    break;
            }
        }
    }
    private void showBothReasons() {
        firstRemindView.setVisibility(View.VISIBLE);
        secondRemindView.setVisibility(View.VISIBLE);
        firstRemindView.setText(R.string.photostrim_tag_auto_backup_guide_remaind_dialog_content_consume_mobile_data);
        secondRemindView.setText(R.string.photostrim_tag_auto_backup_guide_remaind_dialog_content_battery_consume_too_fast);
    }

    private void showDataReason() {
        firstRemindView.setVisibility(View.VISIBLE);
        secondRemindView.setVisibility(View.GONE);
        firstRemindView.setText(R.string.photostrim_tag_auto_backup_guide_remaind_dialog_content_consume_mobile_data);
    }

    private void showBatteryReason() {
        firstRemindView.setVisibility(View.VISIBLE);
        secondRemindView.setVisibility(View.GONE);
        firstRemindView.setText(R.string.photostrim_tag_auto_backup_guide_remaind_dialog_content_battery_consume_too_fast);
    }

    /**
     * Each call builds and shows a new dialog and keeps only the latest one, so dismiss() closes
     * only that one.
     */
    public void show() {
        this.dialog = ((DialogBuilder) ((DialogBuilder) new DialogBuilder(context).setCancelable(true)).setContentView(this.rootView)).createAndShow(false);
    }

    /**
     * Safe to call before show(): with no dialog built it does nothing.
     */
    public void dismiss() {
        if (null != dialog) {
            this.dialog.dismiss();
        }
    }
}
