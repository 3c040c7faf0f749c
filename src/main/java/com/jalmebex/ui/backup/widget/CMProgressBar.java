/*
 * setProgress stores the fraction and requests layout; onLayout then sizes the fill child from the
 * bar's current width, so the fill follows both progress and resizes.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A bar: the track background, and over it a fill as wide as the progress (0 to 1). */
public class CMProgressBar extends FrameLayout {
    private final View fill;
    private float progress;

    public CMProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill = new View(context);
        // The fill starts zero wide and full height; its real width is set on every layout pass.
        addView(fill, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    public void setProgressLayoutBg(int resId) {
        setBackgroundResource(resId);
    }

    public void setSecondaryProgressBg(int resId) {
        fill.setBackgroundResource(resId);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Progress 0.25 on a 200 px bar gives a 50 px fill; the int cast drops any fraction of a
        // pixel.
        fill.getLayoutParams().width = (int) ((right - left) * progress);
        super.onLayout(changed, left, top, right, bottom);
        // Laid out again after the FrameLayout pass so its bounds run exactly from the left edge
        // to the computed width, whatever size it was measured at.
        fill.layout(0, 0, (int) ((right - left) * progress), bottom - top);
    }
}
