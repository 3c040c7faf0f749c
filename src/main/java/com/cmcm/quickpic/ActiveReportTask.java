/*
 * Sends one cloud status report from a worker thread, taking its four values from
 * StartupReporter's status getters in the order my-cloud, storage, cloud, photo.
 */
package com.cmcm.quickpic;

import com.cmcm.quickpic.report.CloudStatusReport;

class ActiveReportTask implements Runnable {

    final StartupReporter reporter;

    ActiveReportTask(StartupReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        CloudStatusReport.report(reporter.getMyCloudStatus(),
                reporter.getStorageStatus(),
                reporter.getCloudStatus(),
                reporter.getPhotoStatus());
    }
}
