/*
 * Chooses only by count == 1, so 0 and negative counts get the plural resource.
 */
package com.jalmebex.ui.backup.helper;

import android.content.Context;

/**
 * Picks the singular or plural string resource for a count.
 */
public class PluralUtils {
    public static String getString(Context context, int singularRes, int pluralRes, int count) {
        return context.getString(count == 1 ? singularRes : pluralRes);
    }
}
