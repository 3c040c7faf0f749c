/*
 * Synthetic ResolveInfo that ShareAppSelector appends as a "more" entry, carrying its own key,
 * label and icon resource.
 */
package com.jalmebex.share;

import android.content.pm.ResolveInfo;

public class MoreShareItem extends ResolveInfo {

    public String label;
    public String key;
    public int iconRes;

    public MoreShareItem(String key, int resId) {
        this.key = key;
        this.iconRes = resId;
    }
}
