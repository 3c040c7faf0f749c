/*
 * ViewPager that stays put until setScanScroll(true) is called. Until then it drops scrollTo calls
 * and consumes no touch events, so neither swipes nor scroll requests move it.
 */
package com.jalmebex.cmbackup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.support.v4.view.ViewPager;

public class CloudViewPager extends ViewPager {
    private boolean scanScroll = false;

    public CloudViewPager(Context context) {
        super(context);
    }

    public CloudViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }


    @Override
    public void scrollTo(int x, int y) {
        if (scanScroll) {
            super.scrollTo(x, y);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (scanScroll) {
            return super.onTouchEvent(ev);
        }
        // Returning false leaves the touch event unconsumed.
        return false;

    }
}
