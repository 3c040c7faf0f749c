package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class BraintreeReport extends BaseReport {
  /**
   * The table name is built from ReportConfig.tablePrefix, unlike the cmqp_ tables spelled out in full.
   */
  private final static String tableName = ReportConfig.tablePrefix + "cm_cloud_braintree";

  private int activeType;
  private int action;

  public static BraintreeReport create() {
    return new BraintreeReport();
  }

  public BraintreeReport() {
    setTableName(tableName);
  }

  /**
   * The action_type column receives the parameter; the field named activeType only mirrors it for
   * toString.
   */
  public BraintreeReport setActiveType(int actionType) {
    activeType = actionType;
    set("action_type", activeType);
    return this;
  }

  public BraintreeReport setAction(int action) {
    this.action = action;
    set("action", this.action);
    return this;
  }

  /**
   * Does not call super.reset. It also clears active_name, a column that no setter here writes.
   */
  @Override
  public void reset() {
    set("action_type", 0);
    set("action", 0);
    set("active_name", "");
  }

  @Override
  protected void onReport() {
    KLog.verbose(LogModule.alone, "report " + this.toString());
  }

  @Override
  public void send() {
    super.send();
  }

  @Override
  public String toString() {
    return "InfocBraintree" + " [" + "mActiveType=" + activeType + ",mAction=" + action + "]";
  }
}
