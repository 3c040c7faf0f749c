/*
 * Plays both halves of a pick. As a view click listener, it opens a list dialog over adapter
 * through DialogUtils and passes itself as that dialog's item listener. As that dialog listener,
 * it receives the picked position and copies the item's text onto titleView, where
 * SpinnerOkListener later reads it.
 */
package com.jalmebex.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import com.jalmebex.ui.backup.widget.TitleView;

/**
 * Below API 11 the drop-down title stands in for the Spinner: a click lists the items, and the
 * chosen one becomes the title's text.
 */
final class SpinnerTitleClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final Context context;
    final int titleId;
    final ArrayAdapter adapter;
    final TitleView titleView;

    SpinnerTitleClickListener(Context context, int titleId, ArrayAdapter adapter, TitleView titleView) {
        this.context = context;
        this.titleId = titleId;
        this.adapter = adapter;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showDialog(DialogUtils.createDialogWithListener(context, titleId, adapter, this));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index into adapter; String.valueOf turns a null item into the
        // text "null" instead of throwing.
        titleView.setTitleText(String.valueOf(adapter.getItem(which)));
    }
}
