/*
 * isEnabled always returns false, so any check on it takes the disabled path.
 */
package com.jalmebex.ui.backup.share.ui;

public class ShareUtil {

    public static boolean isEnabled() {
        return false;
    }
}
