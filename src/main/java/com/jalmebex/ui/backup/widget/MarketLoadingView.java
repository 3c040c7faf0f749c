/*
 * Stacks a default ProgressBar above a TextView in a vertical, horizontally centred layout. The
 * text line stays empty until setLoadingText is called.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text under it, shown while pages load.
 */
public class MarketLoadingView extends LinearLayout {
    private final TextView textView;

    public MarketLoadingView(Context context) {
        this(context, null);
    }

    public MarketLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The spinner is added before the text view, so the vertical orientation puts it above the
        // text.
        addView(new ProgressBar(context));
        textView = new TextView(context);
        addView(textView);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }
}
