package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class MainActionReport extends BaseReport {
  private static final String KEY_ACTION = "action";
  private static final String KEY_ALBUM_NAME = "album_name";
  private static final String KEY_PATH_BEFORE = "path_before";
  private static final String KEY_PATH = "path";
  private static final String KEY_NUM = "num";

  private MainActionReport() {
    setTableName("cmqp_main_action");
  }

  @Override
  protected void onReport() {

  }

  @Override
  public void reset() {
    // reset stores empty strings in every column, including num, which report fills with an int.
    super.reset();
    set(KEY_ACTION, "");
    set(KEY_ALBUM_NAME, "");
    set(KEY_PATH_BEFORE, "");
    set(KEY_PATH, "");
    set(KEY_NUM, "");
  }

  /**
   * Strings are stored as given, without the encoding or truncation that CameraReport applies.
   */
  public static void report(byte action, String albumName, String pathBefore,
      String path, int num) {
    MainActionReport report = new MainActionReport();
    report.set(KEY_ACTION, action);
    report.set(KEY_ALBUM_NAME, albumName);
    report.set(KEY_PATH_BEFORE, pathBefore);
    report.set(KEY_PATH, path);
    report.set(KEY_NUM, num);
    report.send();
  }
}
