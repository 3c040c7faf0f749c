package com.cmcm.quickpic.report;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread each time it fires, and only asks the reporter to report service
 * activity.
 */
class FlushTask extends TimerTask {

  final ActiveReporter reporter;

  FlushTask(ActiveReporter reporter) {
    this.reporter = reporter;
  }

  @Override
  public void run() {
    reporter.reportServiceActive();
  }
}
