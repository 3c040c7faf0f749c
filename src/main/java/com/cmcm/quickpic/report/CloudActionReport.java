package com.cmcm.quickpic.report;

import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.manager.CloudManager;

public class CloudActionReport extends BaseReport {
  private static final String NAME = "cmqp_cm_cloud_action";
  private static final String KEY_ACTION_TYPE = "action_type";
  private static final String KEY_PAGE = "page";
  private static final String KEY_ACTION = "action";
  private static final String KEY_SOURCE = "source";
  private static final String KEY_USER_STATUS = "user_status";

  private CloudActionReport() {
    setTableName(NAME);
  }

  @Override
  protected void onReport() {

  }

  @Override
  public void reset() {
    super.reset();
    set(KEY_ACTION_TYPE, (byte) 0);
    set(KEY_PAGE, (byte) 0);
    set(KEY_ACTION, (byte) 0);
    set(KEY_SOURCE, (byte) 0);
    set(KEY_USER_STATUS, (byte) 0);
  }

  private static void reportFull(byte action_type, byte page, byte action, byte source,
      byte userStatus) {
    CloudActionReport report = new CloudActionReport();
    report.set(KEY_ACTION_TYPE, action_type);
    report.set(KEY_PAGE, page);
    report.set(KEY_ACTION, action);
    report.set(KEY_SOURCE, source);
    report.set(KEY_USER_STATUS, userStatus);
    report.send();
  }

  /**
   * userStatus is 1 when not logged in. When logged in, it is 2 if free space is zero or less and
   * 3 if free space is positive; for example, free space 0 gives 2.
   */
  public static void report(byte action_type, byte page, byte action, byte source) {
    byte userStatus = 0;
    CloudManager cloudManager = CloudManager.getInstance();
    if (!cloudManager.isLoggedIn()) {
      userStatus = 1;
    } else {
      // Free space is read only after login is confirmed.
      CloudInfoManager cloudInfoManager = CloudInfoManager.getInstance();
      long freeSpace = cloudInfoManager.getFreeSpace();
      if (freeSpace <= 0) {
        userStatus = 2;
      } else {
        userStatus = 3;
      }
    }
    reportFull(action_type, page, action, source, userStatus);
  }
}
