/*
 * Static checks with no state. Null fails both validators, while containsIllegalChars reports
 * false for it.
 */
package com.jalmebex.ui.backup.helper;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks of the sign-in fields: an email address, and a password of 6 to 20 visible ASCII
 * characters.
 */
public class InputValidator {

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        // Length is counted in chars: "abcdef" passes, "abc de1" fails because of its space, and a
        // 21-character string fails on length.
        return password != null && password.length() >= 6 && password.length() <= 20
                && !containsIllegalChars(password);
    }

    /** True when any character is outside the visible ASCII range (spaces included). */
    public static boolean containsIllegalChars(CharSequence text) {
        for (int i = 0; text != null && i < text.length(); i++) {
            char c = text.charAt(i);
            // Control characters and the space are at or below ' '. Anything above '~', such as é,
            // lies outside printable ASCII.
            if (c <= ' ' || c > '~') {
                return true;
            }
        }
        return false;
    }
}
