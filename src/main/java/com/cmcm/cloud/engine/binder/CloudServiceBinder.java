/*
 * Builds a MonitorEngine from the context and hands out two child binders around it, one wrapping
 * the engine's account monitor and one wrapping its controller. The scan binder gets this object
 * as its death listener. So when a registered scan callback's process dies, onBinderDied runs and
 * disables the engine through release. Lifecycle, category, callback and path calls delegate to
 * the engine or its controller.
 */
package com.cmcm.cloud.engine.binder;

import android.content.Context;
import android.os.IBinder;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.MonitorEngine;

import java.util.List;

public class CloudServiceBinder extends MonitorEngineBinderStub implements CloudEngineDeathListener {

  private MonitorEngine engine;
  private CloudQueryBinder queryBinder;
  private ScanManagerBinder scanBinder;

  /**
   * The engine must exist before both child binders, since each takes a part of it. Constructing
   * ScanManagerBinder also installs its dispatcher as the controller's listener.
   */
  public CloudServiceBinder(Context context) {
    engine = new MonitorEngine(context);
    queryBinder = new CloudQueryBinder(engine.getMonitor());
    scanBinder = new ScanManagerBinder(engine.getController(), this);
  }

  public void start() {
    engine.startInitThread();
  }

  public void stop() {
    engine.release();
  }

  public void pause() {
    engine.enable();
  }

  public void release() {
    engine.disable();
  }

  @Override
  public IBinder getEventBinder() {
    return queryBinder;
  }

  @Override
  public IBinder getStatusBinder() {
    return scanBinder;
  }

  public void setScanMode(int type) {
    engine.enableCategory(type);
  }

  public void setQueryMode(int type) {
    engine.disableCategory(type);
  }

  @Override
  public void setLogEnabled(boolean on) {
    KLog.setEnabled(on);
  }

  @Override
  public void startMonitoring() {
    release();
  }

  @Override
  public void onBinderDied() {
    KLog.info(LogModule.alone, "monitor binder died, may be ui process was killed");
    release();
  }

  public void setCallbackEnabled(int type, boolean enabled) {
    // Type 0 goes to startScan(1, enabled), and any other type goes to queryCountFiltered(type, 1,
    // enabled). setCategory below uses the same split with 2 and false.
    if (type == 0) {
      engine.getController().startScan(1, enabled);
    } else {
      engine.getController().queryCountFiltered(type, 1, enabled);
    }
  }

  public void setCategory(int type) {
    if (type == 0) {
      engine.getController().startScan(2, false);
    } else {
      engine.getController().queryCountFiltered(type, 2, false);
    }
  }

  @Override
  public List getMonitoredPaths() {
    return engine.getAutoBackupDirs();
  }

  @Override
  public void addPaths(List list) {
    engine.updateAutoBackupDir(list);
  }

  @Override
  public void removePaths(List list) {
    engine.addScanDirs(list);
  }

  @Override
  public List filterPaths(List items) {
    return engine.addPictures(items);
  }

}
