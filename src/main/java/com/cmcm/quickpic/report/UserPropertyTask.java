package com.cmcm.quickpic.report;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.ui.backup.helper.MccUtils;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.google.firebase.analytics.FirebaseAnalytics;

class UserPropertyTask implements Runnable {

  final EventLogger outer;

  final String eventName;
  final Bundle params;

  UserPropertyTask(EventLogger outer, String eventName, Bundle params) {
    this.outer = outer;
    this.eventName = eventName;
    this.params = params;
  }

  @Override
  public void run() {
    int mcc = NetworkUtils.getMcc();
    // The lookup runs only while the cache is null. An empty result is replaced by UNKNOWN below,
    // so later tasks do not repeat the lookup.
    if (EventLogger.countryCode == null) {
      EventLogger.countryCode = MccUtils.getCountryCode(mcc);
    }
    if (TextUtils.isEmpty(EventLogger.countryCode)) {
      EventLogger.countryCode = "UNKNOWN";
    }

    // Auto backup state is read fresh on each run, so the property follows the current switch
    // value.
    boolean cloudAutoBackup = AutoBackupPrefs
        .getInstance().isAutoBackupSwitch();
    FirebaseAnalytics
        .getInstance(QuickApp.getInstance()).setUserProperty("CMCloudAutobackup",
        String.valueOf(cloudAutoBackup));
    FirebaseAnalytics.getInstance(QuickApp.getInstance()).setUserProperty
        ("MccCountry", EventLogger.countryCode);
    FirebaseAnalytics.getInstance(QuickApp.getInstance()).logEvent(eventName, params);
  }
}
