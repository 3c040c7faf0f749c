/*
 * Decides whether the app was installed through a referral, first from stored flags and then from
 * a sticky broadcast that carries a click time. A broadcast counts only if its from extra is cm
 * and its click time lies within the past day. A match is written back to the settings, so later
 * checks succeed without the broadcast.
 */
package com.jalmebex.appsupport;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.config.UiPreferences;

public class PullFromCmChecker {

    public static boolean isPulledFromCm() {
        boolean ret = UiPreferences.getInstance().isQuickPicInstallFromCm();
        if (!ret) {
            ret = isRecentPull("com.quickpic.pull.from.cm");
        }

        return ret;
    }

    /**
     * Checks UI preferences, then cloud settings, then the sticky broadcast, and stops at the
     * first hit.
     */
    public static boolean isPulledFromTenGb() {
        boolean ret = UiPreferences.getInstance().isQuickPicInstallFromCm10g();
        if (!ret) {
            ret = CloudSettings.getInstance().isQuickPicInstallFromCm10g();
        }
        if (!ret) {
            ret = isRecentPull("com.quickpic.pull.from.cm.10gb");
        }
        return ret;
    }

    public static boolean isRecentPull(String action) {
        boolean ret = false;
        long current = System.currentTimeMillis();
        long clickTime = getClickTime(action);
        // With no broadcast the click time is 0, so diff equals the current epoch time and fails
        // the one-day bound. A click time in the future makes diff negative and is rejected as
        // well.
        long diff = current - clickTime;
        if (diff > 0 && diff < DateUtils.DAY_IN_MILLIS) {
            ret = true;
            if (action.equals("com.quickpic.pull.from.cm")) {
                CloudSettings.getInstance().setQuickPicInstallFromCm(true);
            } else if (action.equals("com.quickpic.pull.from.cm.10gb")){
                UiPreferences.getInstance().setQuickPicInstallFromCm10gFlag(true);
                CloudSettings.getInstance().setQuickPicInstallFromCm10g(true);
                CloudSettings.getInstance().setUtmMedium("9");
            }
        }
        return ret;
    }

    private static long getClickTime(String action) {
        long clickTime = 0;
        Context context = QuickApp.getContext();
        if (context != null && !TextUtils.isEmpty(action)) {
            Intent intent = null;
            try {
                // Registering a null receiver registers nothing; the call only returns the current
                // sticky intent for the action, or null if there is none.
                intent = context.registerReceiver(null, new IntentFilter(action));
            } catch (Exception e) {
                // ignore
            }
            if (intent != null) {
                if ("cm".equals(intent.getStringExtra("from"))) {
                    clickTime = intent.getLongExtra("click_time", 0);
                }
            }
        }

        return clickTime;
    }
}
