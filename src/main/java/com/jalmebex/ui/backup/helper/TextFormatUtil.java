/*
 * Parses resource text as HTML on each call. Null becomes an empty Spanned instead of throwing,
 * and toSpanned makes the same call.
 */
package com.jalmebex.ui.backup.helper;

import android.text.Html;
import android.text.Spanned;

/**
 * Turns the markup of string resources (bold, colour) into styled text.
 */
public class TextFormatUtil {
    public static Spanned formatText(String text) {
        return Html.fromHtml(text == null ? "" : text);
    }

    public static Spanned toSpanned(String text) {
        return formatText(text);
    }
}
