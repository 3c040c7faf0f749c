/*
 * On the positive button, reads the current choice from whichever chooser view it was given and
 * passes the text to InputCallback.onPathSelected. A Spinner's selected item becomes text through
 * toString. The TitleView form is read from its title text view, which SpinnerTitleClickListener
 * keeps up to date.
 */
package com.jalmebex.ui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.jalmebex.ui.backup.widget.TitleView;

/**
 * OK of the spinner dialog: hands the chosen item's text to the callback. The chooser is a Spinner,
 * or below API 11 the drop-down TitleView showing the chosen item.
 */
final class SpinnerOkListener implements DialogInterface.OnClickListener {
    final View spinner;
    final InputCallback callback;

    SpinnerOkListener(View spinner, InputCallback callback) {
        this.spinner = spinner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text;
        if (spinner instanceof Spinner) {
            Object item = ((Spinner) spinner).getSelectedItem();
            // No selection gives an empty string, so the callback always receives non-null text.
            text = item != null ? item.toString() : "";
        } else {
            text = ((TitleView) spinner).getTitleTextView().getText().toString();
        }
        callback.onPathSelected(text);
    }
}
