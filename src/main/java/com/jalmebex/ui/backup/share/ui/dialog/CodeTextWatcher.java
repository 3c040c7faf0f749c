/*
 * Keeps an EnterCodeDialog's six character boxes in step with its text input. It turns the OK
 * button to full opacity only when the entry is exactly six characters long. It writes straight
 * into the dialog's package-visible code, codeViews and okButton fields, and any non-empty text
 * clears the dialog's error state.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class CodeTextWatcher
    implements TextWatcher
{

    CodeTextWatcher(EnterCodeDialog param)
    {
        super();
        dialog = param;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        EnterCodeDialog entercodedialog = dialog;
        entercodedialog.code = dialog.getInputText();
        for (int i = 0; i < dialog.codeViews.length; i++)
        {
            // Boxes past the typed length are blanked, so deleting a character empties its box;
            // text beyond six characters shows in no box.
            if (i < editable.toString().length())
            {
                dialog.codeViews[i].setText(dialog.code.substring(i, i + 1));
            } else
            {
                dialog.codeViews[i].setText("");
            }
        }

        if (dialog.code.length() == 6)
        {
            dialog.okButton.setTextColor(Color.argb(255, 255, 255, 255));
            return;
        } else
        {
            dialog.okButton.setTextColor(Color.argb(127, 255, 255, 255));
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if (charsequence.toString().length() != 0)
        {
            dialog.hideError();
        }
    }

    final EnterCodeDialog dialog;
}
