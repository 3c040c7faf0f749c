/*
 * Wraps Toast.makeText with the short duration. Like any toast, it needs a thread with a Looper,
 * normally the main thread.
 */
package com.jalmebex.ui.backup.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. Callers use both names.
 */
public class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
