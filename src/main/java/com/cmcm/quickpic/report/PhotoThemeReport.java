package com.cmcm.quickpic.report;

import android.util.Log;

import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class PhotoThemeReport extends BaseReport {
  private final static String tableName = ReportConfig.tablePrefix + "cml_phonetheme";

  private int activeType;
  private int page;
  private int action;

  public static PhotoThemeReport create() {
    return new PhotoThemeReport();
  }

  public PhotoThemeReport() {
    setTableName(tableName);
  }

  /**
   * The parameter goes into the field named activeType and into the action_type column.
   */
  public PhotoThemeReport setActionType(int actionType) {
    activeType = actionType;
    set("action_type", activeType);
    return this;
  }

  public PhotoThemeReport setPage(int page) {
    this.page = page;
    set("page", this.page);
    return this;
  }

  public PhotoThemeReport setAction(int action) {
    this.action = action;
    set("action", this.action);
    return this;
  }

  /**
   * Zeroes the three columns without calling super.reset; the fields keep their values.
   */
  @Override
  public void reset() {
    set("action_type", 0);
    set("page", 0);
    set("action", 0);
  }

  @Override
  protected void onReport() {
    KLog.verbose(LogModule.alone, "report " + this.toString());
  }

  @Override
  public void send() {
    super.send();
    // Logged only after the base send has returned.
    Log.e("alexsmith10", this.toString());
  }

  @Override
  public String toString() {
    return "InfocCMLPhotoTheme" + " [" + "mActionType=" + activeType + ",mPage=" + page + ",mAction="
        + action + "]";
  }
}
