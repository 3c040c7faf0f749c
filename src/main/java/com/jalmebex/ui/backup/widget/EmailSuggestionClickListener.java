/*
 * On a suggestion click, copies the row's displayed text into the owning text view.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;

class EmailSuggestionClickListener implements AdapterView.OnItemClickListener {
    final EmailAutoCompleteTextView owner;

    EmailSuggestionClickListener(EmailAutoCompleteTextView textView) {
        owner = textView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            TextView itemText = (TextView) view.findViewById(R.id.item_tv);
            if (itemText != null) {
                // The shown text already includes the typed prefix, so the full address is taken
                // from the row rather than from the adapter list.
                owner.replaceText(itemText.getText());
            }
        }
    }
}
