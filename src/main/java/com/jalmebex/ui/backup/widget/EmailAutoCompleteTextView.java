/*
 * Suggestions are whole domain strings starting with "@"; performFiltering records the text before
 * the "@" in inputPrefix, and convertSelectionToString joins that prefix to the chosen domain to
 * form the address put in the field.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.jalmebex.PicFolder.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An email field that, once "@" is typed, suggests common mail domains. inputPrefix is the text
 * before the "@"; a suggestion row shows it followed by the domain.
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {
    private static final String[] DOMAINS = {"@gmail.com", "@yahoo.com", "@hotmail.com",
            "@outlook.com", "@icloud.com", "@aol.com"};
    CharSequence inputPrefix;

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filtering starts from the first typed character.
        setThreshold(1);
        setAdapter(new EmailSuggestionAdapter(this, context, R.layout.email_suggestion_item,
                new ArrayList(Arrays.asList(DOMAINS))));
        setOnItemClickListener(new EmailSuggestionClickListener(this));
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String s = text.toString();
        int at = s.indexOf('@');
        // With no "@" yet the whole text is the prefix: "abc" stays "abc", and "abc@g" also gives
        // "abc".
        inputPrefix = at >= 0 ? s.substring(0, at) : s;
        super.performFiltering(text, keyCode);
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        return (inputPrefix == null ? "" : inputPrefix.toString()) + selectedItem;
    }

    @Override
    protected void replaceText(CharSequence text) {
        super.replaceText(text);
        // Puts the cursor at the end of the inserted address.
        setSelection(getText().length());
    }
}
