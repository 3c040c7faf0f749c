/*
 * Builds the ordered list of share choices from resolved apps. A preferred-package list chosen by
 * locale language decides which apps are moved out of the input list, in that list's order. At
 * most three of them are kept. One messaging app or a built-in sms entry follows, and mail, copy
 * and more entries are always appended. isPreferredPackage is a separate static yes/no table for
 * known package names.
 */
package com.jalmebex.ui.backup.share.core;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.jalmebex.PicFolder.R;

import java.util.ArrayList;
import java.util.List;

public class ShareTargets {
	private Context context;

	private String[] defaultPackages = { "com.whatsapp",
			"com.facebook.katana", "com.facebook.orca",
			"com.twitter.android", "jp.naver.line.android",
			"com.kakao.story", "com.kakao.talk" };

	private String[] japanesePackages = { "com.twitter.android",
			"jp.naver.line.android", "com.facebook.katana",
			"com.facebook.orca" };

	private String[] koreanPackages = { "com.kakao.talk",
			"com.kakao.story", "com.facebook.orca" };

	private String[] chinesePackages = { "com.tencent.mm",
			"com.tencent.mobileqq", "com.tencent.qqlite",
			"com.sina.weibo", "com.sina.weibog3",
			"com.qzone" };

	
	public ShareTargets(Context context) {
		this.context = context;
		
	}
	/**
	 * Any package not named here, including null, gets true.
	 */
	public static boolean isPreferredPackage(String packageName) {
		if (TextUtils.equals(packageName, "com.facebook.katana") || 
				TextUtils.equals(packageName, "com.twitter.android")) {
			return false;
		}
		if (TextUtils.equals(packageName, "com.whatsapp") || 
				TextUtils.equals(packageName, "jp.naver.line.android")) {
			return true;
		}
		if (TextUtils.equals(packageName, "com.sina.weibo") || 
				TextUtils.equals(packageName, "com.sina.weibog3")) {
			return false;
		}
		if (TextUtils.equals(packageName, "com.tencent.mobileqq") || 
				TextUtils.equals(packageName, "com.tencent.qqlite")) {
			return true;
		}
		if (TextUtils.equals(packageName, "com.kakao.story")) {
			return false;
		}
		if (TextUtils.equals(packageName, "com.kakao.talk")) {
			return true;
		}
		if (TextUtils.equals(packageName, "com.tencent.mm")) {
			return true;
		}
		if (TextUtils.equals(packageName, "com.qzone")) {
			return false;
		}
		return true;
	}

	
    /**
     * Falls back to the default list when the locale is missing or reading it throws, because the
     * choice is made in finally with language still null.
     */
    public String[] getSharePackages(Context context) {
		String language = null;
		String[] shared = defaultPackages;
		try {
			final Resources res = context.getResources();
			Configuration config = res.getConfiguration();
			if (config.locale != null) {
				language = config.locale.getLanguage();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// For example, a "ko" locale gives koreanPackages and a "fr" locale keeps
			// defaultPackages.
			if (TextUtils.equals(language, "zh")) {
				shared = chinesePackages;
			} else if (TextUtils.equals(language, "ko")) {
				shared = koreanPackages;
			} else if (TextUtils.equals(language, "ja")) {
				shared = japanesePackages;
			}
		}
		return shared;
	}
	
    /**
     * The input list is changed in place: matched preferred apps are removed from it. A null input
     * returns null. Otherwise the elements must be ResolveInfo objects with a non-null
     * activityInfo.
     */
    public List buildShareTargets(List apps) {
    	if (apps != null) {
    		List priors = new ArrayList();    		
    		String[] shared = getSharePackages(context);
    		for(String pkg : shared) {
    			// Re-read on each pass because matches are removed; breaking right after the
    			// removal avoids indexing past the shrunk list and takes one app per package.
    			int count = apps.size();
    			for(int i = 0; i < count; i++) {
    				ResolveInfo ri = (ResolveInfo) apps.get(i);
    				if (TextUtils.equals(pkg, ri.activityInfo.packageName)) {
    					priors.add(ri);
    					apps.remove(ri);
    					break;
    				}
    			}
    		}

    		List display = new ArrayList();
    		// With the default list and whatsapp, twitter, line and kakao talk installed, priors
    		// is [whatsapp, twitter, line, talk] and only the first three are shown; the fourth is
    		// dropped and not returned to apps.
    		int shareCount = 3;// 最多显示三个优先分享应用
    		if (priors.size() > shareCount) {
    			display.addAll(priors.subList(0, shareCount));
    		} else {
    			display.addAll(priors);
    		}

    		boolean hasSms = false;
    		int count = apps.size();
    		// Only the first of the three messaging packages found in the remaining list's order
    		// is added.
    		for (int i = 0; i < count; i++) {
    			ResolveInfo ri = (ResolveInfo) apps.get(i);
    			if (TextUtils.equals("com.android.mms", ri.activityInfo.packageName)) {
    				hasSms = true;
    				display.add(ri);
    				break;
    			} else if (TextUtils.equals("com.google.android.apps.messaging", ri.activityInfo.packageName)) {
    				hasSms = true;
    				display.add(ri);
    				break;
    			} else if (TextUtils.equals("com.google.android.talk", ri.activityInfo.packageName)) {
    				hasSms = true;
    				display.add(ri);
    				break;
    			}
    		}
    		if (!hasSms) {
    			ShareTarget ri = new ShareTarget(this, "sms", R.drawable.cmcm_cloud_message);
    			ri.label = context.getString(R.string.cmcm_cloud_message);
    			display.add(ri);
    		}

    		// These three are always added, so a non-null input yields between 4 and 7 entries.
    		ShareTarget emailShare = new ShareTarget(this, "mail", R.drawable.cmcm_cloud_email);
    		emailShare.label = context.getString(R.string.cmcm_cloud_email);
    		display.add(emailShare);
    		ShareTarget copy = new ShareTarget(this, "copy", R.drawable.cmcm_cloud_copy_icon);
    		copy.label = context.getString(R.string.cmcm_cloud_share_copy_link);
    		display.add(copy);
    		ShareTarget more = new ShareTarget(this, "more", R.drawable.cmcm_cloud_more);
    		more.label = context.getString(R.string.cmcm_cloud_share_more);    		
    		display.add(more);
    		return display;
    	}    	
    	return null;
    }
}
