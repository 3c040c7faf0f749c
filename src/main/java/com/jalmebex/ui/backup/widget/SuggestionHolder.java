/*
 * Keeps a row's text view, found once, as the row's tag so it can be reused, along with the
 * adapter that owns it.
 */
package com.jalmebex.ui.backup.widget;

import android.widget.TextView;

/**
 * The row view of EmailSuggestionAdapter, kept as the row's tag.
 */
class SuggestionHolder {
    final EmailSuggestionAdapter owner;
    TextView textView;

    SuggestionHolder(EmailSuggestionAdapter owner) {
        this.owner = owner;
    }
}
