/*
 * Guide dialog with a star button and two HTML-formatted tips whose amounts depend on the type
 * passed in. Tapping the star button forwards the click to the caller's listener, if any, and then
 * dismisses; a back press dismisses and calls the listener with a null view, so listeners must
 * accept null.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.DensityUtils;

public class CloudSpaceGuideDialog extends BaseDialog {

    private View.OnClickListener clickListener = null;
    private TextView starButton;
    private Context context2;
    private TextView tip2View;
    private int guideType;
    private TextView tip1View;

    public CloudSpaceGuideDialog(Context context, int type) {
        super(context);
        // Both fields are set before inflateLayout because bindViews reads them during it; without
        // context2 the tips would be left as the layout defines them.
        context2 = context;
        guideType = type;
        inflateLayout(R.layout.dialog_layout_cloud_space_guide);

    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews() {
        starButton = (TextView) findViewById(R.id.btn_rate_star);
        starButton.setOnClickListener(this);

        if (context2 != null) {
            tip2View = (TextView) findViewById(R.id.cloud_space_guide_tip2);
            tip1View = (TextView) findViewById(R.id.cloud_space_guide_tip1);

            // Type 1 fills in "1000GB" and "1,000,000", type 2 "10GB" and "10,000" plus a 30 dp
            // bottom margin on the star button; any other type leaves the tips untouched.
            if (guideType == 1) {
                tip1View.setText(Html.fromHtml(context2.getString(R.string.cloud_space_guide_tip1,
                        "1000GB")));
                tip2View.setText(Html.fromHtml(context2.getString(R.string.cloud_space_guide_tip2,
                        "1,000,000")));

            } else if (guideType == 2) {
                tip1View.setText(Html.fromHtml(context2.getString(R.string.cloud_space_guide_tip1,
                        "10GB")));
                tip2View.setText(Html.fromHtml(context2.getString(R.string.cloud_space_guide_tip2,
                        "10,000")));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) starButton.getLayoutParams();
                // The params are edited in place before the dialog is first shown, so the first
                // layout pass picks up the margin.
                params.bottomMargin = DensityUtils.dpToPx(context2, 30.0F);
            }

        }

    }

    @Override
    public void show() {
        if (context2 != null && !((Activity) context2).isFinishing()) {
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rate_star:
                if (this.clickListener != null) {
                    this.clickListener.onClick(v);
                }

                dismiss();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (this.clickListener != null) {
            this.clickListener.onClick(null);
        }
    }

}
