/*
 * Sends the camera report on a worker thread, then sets the reported flag; because sending errors
 * are swallowed, the flag is set even when sending fails.
 */
package com.cmcm.quickpic;

import com.cmcm.quickpic.prefs.ReportPrefs;

class CameraInfoTask implements Runnable {

    final StartupReporter reporter;

    CameraInfoTask(StartupReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.reportCameraInfo();
        ReportPrefs.getInstance().setCameraInfoReported(true);
    }
}
