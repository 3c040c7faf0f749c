package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class CameraReport extends BaseReport {
  private static final String NAME = "cmqp_camera";
  private static final String KEY_DEVICE_INFO = "device_info";
  private static final String KEY_CAMERA_PATH = "camera_path";

  /**
   * The constructor is private, so rows are created only through report.
   */
  private CameraReport() {
    setTableName(NAME);
  }

  @Override
  protected void onReport() {

  }


  @Override
  public void reset() {
    super.reset();
    set(KEY_DEVICE_INFO, "");
    set(KEY_CAMERA_PATH, "");
  }

  public static void report(String deviceInfo, String cameraPath) {
    CameraReport report = new CameraReport();
    // Truncation happens after encoding, so the limit counts encoded characters. For example, a
    // 100-character path made only of '/' encodes to 300 characters of %2F and is cut to 128.
    cameraPath = StringUtils.encodeAndTruncate(cameraPath, 128);
    deviceInfo = StringUtils.encodeAndTruncate(deviceInfo, 512);
    report.set(KEY_DEVICE_INFO, deviceInfo);
    report.set(KEY_CAMERA_PATH, cameraPath);
    report.send();
  }
}
