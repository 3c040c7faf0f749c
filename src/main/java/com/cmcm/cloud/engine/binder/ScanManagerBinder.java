/*
 * Holds the registered remote scan callbacks and answers scan queries by delegating to a
 * MonitorController. Its constructor installs a ScanCallbackDispatcher that pushes controller
 * events to these callbacks. Each registered callback is also linked to a CallbackDeathRecipient
 * that reports its process death to the listener.
 */
package com.cmcm.cloud.engine.binder;

import android.os.IBinder;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.MonitorController;
import com.cmcm.cloud.engine.callback.ScanManagerCallback;
import com.cmcm.cloud.e.model.ScanStatusBase;

import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScanManagerBinder extends ScanManagerBinderStub {

  /**
   * Copy-on-write, so the dispatcher can iterate while binder threads register callbacks. The
   * dispatcher and the death recipient read this list and the listener directly.
   */
  final List callbacks = new CopyOnWriteArrayList();
  private MonitorController scanner;
  CloudEngineDeathListener listener;

  public ScanManagerBinder(MonitorController scanner,
      CloudEngineDeathListener listener) {
    this.scanner = scanner;
    this.scanner.setListener(new ScanCallbackDispatcher(this));
    this.listener = listener;
  }

  @Override
  public void registerListener(ScanManagerCallback callback) throws RemoteException {
    // A null callback, or one already in the list, is ignored. So repeated registration neither
    // duplicates events nor links a second death recipient.
    if (callback == null || callbacks.contains(callback)) {
      return;
    }
    callbacks.add(callback);
    if (callback != null) {
      // The callback is already in the list when linkToDeath runs. If its process is already dead,
      // the RemoteException reaches the caller with the entry still listed.
      callback.asBinder().linkToDeath(new CallbackDeathRecipient(this), 0);
    }
    KLog
        .debug(LogModule.scan, "KScanManagerBinder.setCallback, curr count " + callbacks.size());
  }

  @Override
  public ScanStatusBase getScanTask() {
    return scanner.getTaskManager();
  }

  @Override
  public int getScanResult(int category) {
    return scanner
        .queryCountFiltered(category, 1, false);
  }

  @Override
  public int getState(int category) {
    return scanner.queryCountFiltered(category, 2, false);
  }

  @Override
  public int getProgress() {
    return scanner.startScan(1, false);
  }

  @Override
  public int getVersion() {
    return scanner.startScan(2, false);
  }

  @Override
  public int scanRange(int type, int range) {
    return scanner.queryCount(type, range);
  }

  @Override
  public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
    super.linkToDeath(recipient, flags);

  }
}
