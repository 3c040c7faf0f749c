/*
 * Runs StartupReporter's media scan report, one row per scanned folder, on the worker thread it is
 * started on.
 */
package com.cmcm.quickpic;

class MediaScanReportTask implements Runnable {

    final StartupReporter reporter;

    MediaScanReportTask(StartupReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.reportMediaScanInfo();
    }
}
