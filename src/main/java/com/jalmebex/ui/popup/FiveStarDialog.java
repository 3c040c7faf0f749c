/*
 * Shows a masked overlay dialog that asks the user to rate the app, with rate, feedback and close
 * controls. The style passed in picks the title and the look of the rate button, and decides which
 * report codes and preference updates each action triggers. Rate opens the store page for the app
 * package, feedback starts FeedbackActivity, and close only dismisses; each of the three paths
 * dismisses first. Touches on the mask are swallowed without closing, so only these controls or
 * the back key, through onHide, end the dialog.
 */
package com.jalmebex.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.ActivityLauncher;
import com.jalmebex.ui.activity.FeedbackActivity;
import com.jalmebex.ui.backup.helper.ThemeColors;
import com.jalmebex.ui.backup.share.ShareManager;
import com.cmcm.cloud.config.UiPreferences;
import com.c.picture.IconUtils;
import com.cmcm.quickpic.report.CloudActionReport;
import com.cmcm.quickpic.report.PopPageReport;

public class FiveStarDialog extends OverlayPopup implements View.OnClickListener {

    private TextView titleView;

    private TextView rateButton;

    private TextView feedbackButton;

    private ImageButton closeButton;

    private int style;

    public FiveStarDialog(Context context, int style) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs after super has already called createContentView, which is what makes titleView and
        // rateButton non-null inside setStyle.
        setStyle(style);
        // Reports the dialog's creation once per instance, before it is ever shown.
        CloudActionReport.report((byte) 1, (byte) 8, (byte) 0, (byte) 0);
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.five_star_dialog_layout, null);
        contentView.setBackgroundResource(ThemeColors.getDialogBackground());

        titleView = (TextView) contentView.findViewById(R.id.tv_title);

        rateButton = (TextView) contentView.findViewById(R.id.tv_rate_btn);
        rateButton.setOnClickListener(this);

        feedbackButton = (TextView) contentView.findViewById(R.id.tv_feedback_btn);
        feedbackButton.setOnClickListener(this);

        closeButton = (ImageButton) contentView.findViewById(R.id.close_iv);
        closeButton.setImageDrawable(IconUtils.createDrawable(getContext().getResources(), R.raw.ic_menu_close,
                Color.parseColor("#767676")));
        closeButton.setOnClickListener(this);

        return contentView;
    }

    /**
     * Styles 1 and 3 both get the blue selector with white text and differ only in title; style 2
     * and any unknown value get the white selector with the default text color.
     */
    public void setStyle(int style) {
        this.style = style;
        int titleId;
        int btnBgRes = R.drawable.btn_blue_selector;
        int btnTextColor = Color.parseColor("#ff13a9ff");
        switch (style) {
            case 1:
                titleId = R.string.five_start_dialog_title;
                btnTextColor= Color.parseColor("#ffffff");
                break;
            case 3:
                titleId = R.string.how_about_cloud_space;
                btnTextColor = Color.parseColor("#ffffff");
                break;
            case 2:
            default:
                btnBgRes = R.drawable.btn_white_selector;
                titleId = R.string.five_start_dialog_slide_drawer_title;
                break;
        }
        titleView.setText(titleId);

        rateButton.setBackgroundResource(btnBgRes);
        rateButton.setTextColor(btnTextColor);
    }

    @Override
    protected boolean hasMask() {
        return true;
    }

    @Override
    protected boolean isCancelableOnTouch() {
        // With this false, OutsideTouchListener still consumes touches on the mask but never
        // dismisses.
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Style 1 reports page id 2 and every other style reports 1; the last report byte then
        // separates rate (1), feedback (2) and close (3).
        int reportPopPageId = (style == 1) ? 2 : 1;

        switch (id) {
            case R.id.tv_rate_btn:
                dismiss();
                ShareManager.openStore(context, "com.jalmebex.PicFolder");
                PopPageReport.report((byte) 2, (byte) reportPopPageId, (byte) 1);
                // Only style 1 records the click in UiPreferences, and only for rate and feedback,
                // not for close.
                if (style == 1) {
                    UiPreferences.getInstance().markFiveStarRateClicked();
                }
                reportRate();
                break;
            case R.id.tv_feedback_btn:
                dismiss();
                ActivityLauncher.startActivitySafely(context, new Intent(context, FeedbackActivity.class));
                PopPageReport.report((byte) 2, (byte) reportPopPageId, (byte) 2);
                if (style == 1) {
                    UiPreferences.getInstance().markFiveStarRateClicked();
                }
                reportFeedback();
                break;
            case R.id.close_iv:
                dismiss();
                PopPageReport.report((byte) 2, (byte) reportPopPageId, (byte) 3);
                reportClose();
                break;
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        reportOnHide();
    }

    private void reportOnHide() {
        // Each report helper sends a CloudActionReport event only for style 3; other styles send
        // nothing from these helpers.
        if (style == 3) {
            CloudActionReport.report((byte) 2, (byte) 8, (byte) 29, (byte) 0);
        }
    }

    private void reportClose() {
        if (style == 3) {
            CloudActionReport.report((byte) 2, (byte) 8, (byte) 28, (byte) 0);
        }
    }

    private void reportFeedback() {
        if (style == 3) {
            CloudActionReport.report((byte) 2, (byte) 8, (byte) 27, (byte) 0);
        }
    }

    private void reportRate() {
        if (style == 3) {
            CloudActionReport.report((byte) 2, (byte) 8, (byte) 26, (byte) 0);
        }
    }

}
