package com.jalmebex.ui.cloudinfo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class DefaultGalleryUtil {
	public static int mode = 1;
	public static boolean settingChanged = false;

	public static String ACTION_GET_CONTENT = Intent.ACTION_GET_CONTENT;
	public static String ACTION_VIEW = Intent.ACTION_VIEW;

	public static String getHandlerPackage(String action) {
		String handler = null;
		final Intent chooserIntent = new Intent();
		chooserIntent.setType("image/*");
		chooserIntent.setAction(action);
		PackageManager pm = QuickApp.getInstance().getPackageManager();
		if (pm != null) {
			ResolveInfo resInfo = null;
			try {
				resInfo = pm.resolveActivity(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);
				if (resInfo != null && resInfo.activityInfo != null) {
					handler = resInfo.activityInfo.packageName;
				}
			} catch (Exception e) {
				KLog.error(LogModule.alone, KLog.describeThrowable(e));
			}
		}
		return handler;
	}

	/**
	 * VIEW is checked first, so GET_CONTENT is returned only when the app already handles VIEW;
	 * null means it handles both.
	 */
	public static String getPreferredAction() {
		// if not default, then use this action to show chooser
		String action = null;
		if (!isCurrentAppHandler(Intent.ACTION_VIEW)) {
			action = Intent.ACTION_VIEW;
		} else if (!isCurrentAppHandler(ACTION_GET_CONTENT)) {
			action = ACTION_GET_CONTENT;
		}
		return action;
	}

	public static boolean isCurrentAppHandler(String action) {
		String pack = QuickApp.getInstance().getPackageName();
		// Calling equals on the app's own package makes a null handler give false.
		return (pack != null) && pack.equals(getHandlerPackage(action));
	}

	public static boolean isDefaultGallery() {
		return isCurrentAppHandler(Intent.ACTION_VIEW) && isCurrentAppHandler(ACTION_GET_CONTENT);
	}
	/**
	 * A resolved package named "android" is the platform itself rather than an app, so it counts
	 * as no third-party handler; a null or empty handler also gives false.
	 */
	public static boolean hasThirdPartyHandler(String action) {
		String handler = getHandlerPackage(action);
		if (!TextUtils.isEmpty(handler)) {
			if ("android".equals(handler))
				return false;
			return true;
		}
		return false;
	}
	public static void clearDefaultGallery(){
		PackageManager pm = QuickApp.getInstance().getPackageManager();
		if (pm != null) {
			try {
				pm.clearPackagePreferredActivities(QuickApp.getInstance().getPackageName());
			} catch (SecurityException e) {
				KLog.error(LogModule.alone, KLog.describeThrowable(e));
			}
		}
	}
	public static void openGalleryChooser(String action) {
		Intent intent = new Intent(action);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("fromSettingDefaultGallery",true);
		intent.setAction(action);
		intent.setType("image/*");
		QuickApp.getInstance().startActivity(intent);
	}

	/**
	 * Opens the system app-details page for the package through a package: URI; a null or empty
	 * name does nothing.
	 */
	public static void openAppSettings(String packageName) {
		if (TextUtils.isEmpty(packageName))
			return;
		Intent intent = new Intent();
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromParts("package", packageName, null);
		intent.setData(uri);
		QuickApp.getInstance().startActivity(intent);
	}

	/**
	 * Prompts only when the guide has not been shown, at least 24 hours (86,400,000 ms) have
	 * passed since first open, and the app is not the handler for both VIEW and GET_CONTENT.
	 */
	public static boolean shouldPromptDefault() {
		if (UiPreferences.getInstance().isAlreadyGuideSettingDefaultGallery())
			return false;
		if (System.currentTimeMillis() - UiPreferences.getInstance().getFirstOpenQuickPicTime()
				< 24 * 3600 * 1000L)
			return false;
		if (DefaultGalleryUtil.isCurrentAppHandler(Intent.ACTION_VIEW)
				&& DefaultGalleryUtil.isCurrentAppHandler(DefaultGalleryUtil.ACTION_GET_CONTENT)) {
			return false;
		}
		return true;
	}
}
