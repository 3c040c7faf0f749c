/*
 * Callback from the share popup that carries the picked target's resolve info and action name.
 */
package com.jalmebex.ui.popup;

import android.content.pm.ResolveInfo;

/**
 * Told which share target was picked: action is "sms", "mail", "copy", "more" or "other" (an app).
 */
public interface ShareActionListener {
    void onShareAction(ResolveInfo info, String action);
}
