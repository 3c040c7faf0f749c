/*
 * Marks a built-in share entry, keyed like "sms" or "mail", with its own icon resource and label.
 */
package com.jalmebex.ui.backup.share.core;

import android.content.pm.ResolveInfo;

public class ShareTarget extends ResolveInfo {
	
	final ShareTargets owner;
	public int iconRes;// resource id to init icon.
	public String key;
	public String label;

	public ShareTarget(ShareTargets o, String k, int iconId) {
		owner = o;
		key = k;
		iconRes = iconId;
	}
}
