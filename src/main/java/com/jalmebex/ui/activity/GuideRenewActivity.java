/*
 * Builds its layout in code as a centred column: the text, then two buttons. Both buttons go to
 * one click handler.
 */
package com.jalmebex.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.web.PayWebViewActivity;

/**
 * Shown once to accounts on the renewal list (RenewTask): tells them the plan can be renewed and
 * offers the pay page; either button closes the guide.
 */
public class GuideRenewActivity extends Activity implements View.OnClickListener {
    /**
     * Kept as a field so onClick can tell the renew button apart from the close button, which has
     * no field.
     */
    private Button renewButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText(R.string.photostrim_tag_renew_guide_text);
        layout.addView(text);
        renewButton = new Button(this);
        renewButton.setText(R.string.photostrim_tag_renew_guide_renew);
        renewButton.setOnClickListener(this);
        layout.addView(renewButton);
        Button closeButton = new Button(this);
        closeButton.setText(R.string.photostrim_tag_security_dialog_button_text_no);
        closeButton.setOnClickListener(this);
        layout.addView(closeButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // Only the renew button opens the pay page; every tap then finishes the guide, so the
        // guide is not left sitting under the pay page.
        if (v == renewButton) {
            PayWebViewActivity.start5(this);
        }
        finish();
    }
}
