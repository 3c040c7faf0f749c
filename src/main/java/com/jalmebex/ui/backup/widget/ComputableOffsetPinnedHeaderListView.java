/*
 * View declares computeVerticalScrollOffset protected; overriding it as public and calling super
 * exposes the list's offset to other classes without changing its value.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PinnedHeaderListView whose vertical scroll offset can be read from outside.
 */
public class ComputableOffsetPinnedHeaderListView extends PinnedHeaderListView {
    public ComputableOffsetPinnedHeaderListView(Context context) {
        super(context);
    }

    public ComputableOffsetPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }
}
