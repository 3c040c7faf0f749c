package com.cmcm.quickpic.report;

import android.os.Bundle;

import com.jalmebex.appsupport.BackgroundHandlerThread;

public class EventLogger {

  private static EventLogger instance = null;
  public static String countryCode = null;

  public EventLogger() {
  }

  public static EventLogger getInstance() {
    if (instance == null) {
      synchronized (EventLogger.class) {
        if (instance == null) {
          instance = new EventLogger();
        }
      }
    }
    return instance;
  }

  /**
   * Returns without waiting; the event is logged later on the background thread.
   */
  public void logEvent(String eventName, Bundle params) {
    BackgroundHandlerThread.getHandler().post(
        new UserPropertyTask(this, eventName, params));
  }
}
