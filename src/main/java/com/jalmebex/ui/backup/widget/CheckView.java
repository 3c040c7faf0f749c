/*
 * Keeps one drawable resource id per CheckStatus plus the current status; every setter stores its
 * value and calls refresh, which shows the drawable for the current status.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A tri-state check box: shows the image set for all, some or none checked.
 */
public class CheckView extends ImageView {
    private int allCheckResId;
    private int notAllCheckResId;
    private int notCheckResId;
    /**
     * Starts unchecked, so notCheckResId is what shows once it is set.
     */
    private CheckStatus checkState = CheckStatus.NOT_CHECK;

    public CheckView(Context context) {
        super(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllCheckResId(int resId) {
        allCheckResId = resId;
        refresh();
    }

    public void setNotAllCheckResId(int resId) {
        notAllCheckResId = resId;
        refresh();
    }

    public void setNotCheckResId(int resId) {
        notCheckResId = resId;
        refresh();
    }

    public void setCheckState(CheckStatus state) {
        checkState = state;
        refresh();
    }

    public CheckStatus getCheckState() {
        return checkState;
    }

    /**
     * Called by every setter, so ids and state may be set in any order; the last call decides the
     * image.
     */
    private void refresh() {
        int resId;
        if (checkState == CheckStatus.ALL_CHECK) {
            resId = allCheckResId;
        } else if (checkState == CheckStatus.NOT_ALL_CHECK) {
            resId = notAllCheckResId;
        } else {
            resId = notCheckResId;
        }
        // Zero marks an id never set and leaves the image as it was, so switching to ALL_CHECK
        // before setAllCheckResId keeps the old picture.
        if (resId != 0) {
            setImageResource(resId);
        }
    }
}
