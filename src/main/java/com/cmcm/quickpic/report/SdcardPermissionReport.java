package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class SdcardPermissionReport extends BaseReport {
    private static final String NAME = "cmqp_sdcard_permission";
  private static final String KEY_ACTION_TYPE = "action_type";
  private static final String KEY_PAGE = "page";
  private static final String KEY_ACTION = "action";
  private static final String KEY_SUCCESS_TYPE = "success_type";

  public SdcardPermissionReport() {
    setTableName(NAME);
  }

  public static void report(AuthEventParams authenticationEvent) {
    createReport(authenticationEvent).send();
  }

  private static SdcardPermissionReport createReport(AuthEventParams params) {
    SdcardPermissionReport report = new SdcardPermissionReport();
    // Resetting first gives every column a 0 baseline before the parameter values overwrite it.
    report.reset();
    report.set(KEY_ACTION_TYPE, params.eventType);
    report.set(KEY_PAGE, params.page);
    report.set(KEY_ACTION, params.action);
    report.set(KEY_SUCCESS_TYPE, params.source);
    return report;
  }

  @Override
  protected void onReport() {}

  @Override
  public void reset() {
    super.reset();
    set(KEY_ACTION_TYPE, 0);
    set(KEY_PAGE, 0);
    set(KEY_ACTION, 0);
    set(KEY_SUCCESS_TYPE, 0);
  }
}
