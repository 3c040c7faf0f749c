/*
 * Link span for policy text. A click opens the URL and then asks the activity to replace the spans
 * in the clicked TextView. The link is drawn without an underline, in the registe_policy_url_color
 * color.
 */
package com.jalmebex.ui.backup.login;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;

/**
 * 政策链接，去掉下划线并设置颜色
 *
 */
class PolicyUrlSpan extends URLSpan {
    final UserRegisterActivity activity;

    public PolicyUrlSpan(UserRegisterActivity activity, String url) {
        super(url);
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Opening the link can throw, for example when no app handles the URL. The exception is
        // printed and the span replacement still runs.
        try {
            super.onClick(widget);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }

        if (widget instanceof TextView) {
            activity.replaceUrlSpans((TextView) widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(activity.getResources().getColor(R.color.registe_policy_url_color));
    }
}
