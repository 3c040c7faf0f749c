/*
 * A thin ArrayAdapter over the given list and row layout, with no behaviour beyond its
 * constructor.
 */
package com.jalmebex.ui.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The items of the spinner dialog.
 */
final class SpinnerAdapter extends ArrayAdapter {
    SpinnerAdapter(Context context, int layoutId, List items) {
        super(context, layoutId, items);
    }
}
