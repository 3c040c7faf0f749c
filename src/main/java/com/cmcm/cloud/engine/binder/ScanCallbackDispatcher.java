/*
 * Relays scan events from the controller to every ScanManagerCallback registered on the owning
 * ScanManagerBinder. Each event method walks the owner's callback list and makes one remote call
 * per non-null callback. It collects any callback whose call throws RemoteException and removes
 * those with a single removeAll after the loop. Item events first convert their CloudDataItem list
 * with toNames. Because the list is a CopyOnWriteArrayList, each loop sees a snapshot, so
 * callbacks registered during a dispatch only receive later events.
 */
package com.cmcm.cloud.engine.binder;

import android.os.RemoteException;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.ScanCallback;
import com.cmcm.cloud.engine.callback.ScanManagerCallback;
import com.cmcm.cloud.prefetch.item.CloudDataItem;

import java.util.ArrayList;
import java.util.List;

class ScanCallbackDispatcher implements ScanCallback {

  /**
   * Shared with ScanManagerBinder: both read the same callbacks list, and the binder's constructor
   * creates this dispatcher and hands it to the controller as its listener.
   */
  final ScanManagerBinder owner;

  ScanCallbackDispatcher(ScanManagerBinder owner) {
    this.owner = owner;
  }

  @Override
  public void onFinished(int cat) {
    if (owner.callbacks == null) {
      KLog.error(LogModule.scan,
          "scan manager binder, scan call back, " + owner.callbacks);
      return;
    }

    // Failed callbacks are gathered here instead of being removed inside the loop, so one
    // removeAll makes a single copy of the copy-on-write array. A callback whose remote process
    // has died throws DeadObjectException, a RemoteException, and is dropped this way.
    List<ScanManagerCallback> toremoves = new ArrayList<>();
    for (Object object : owner.callbacks) {
      final ScanManagerCallback curr = (ScanManagerCallback) object;
      try {
        KLog.debug(LogModule.scan, "scan manager binder, onAllBegin, " + curr);
        if (curr != null) {
          // queryStatus receives the finished category. An exception other than RemoteException
          // escapes this loop, so callbacks later in the list miss the event.
          curr.queryStatus(cat);
        }
      } catch (RemoteException e) {
        KLog.error(LogModule.scan, KLog.describeThrowable(e));
        toremoves.add(curr);
      }
    }
    // removeAll compares with equals, so every entry equal to a failed callback leaves the list.
    owner.callbacks.removeAll(toremoves);
  }

  @Override
  public void onProgress(int transferred, int total) {
    if (owner.callbacks == null) {
      KLog.error(LogModule.scan,
          "scan manager binder, scan call back, " + owner.callbacks);
      return;
    }
    List<ScanManagerCallback> toremoves = new ArrayList<>();
    for (Object object : owner.callbacks) {
      final ScanManagerCallback curr = (ScanManagerCallback) object;
      try {
        KLog.debug(LogModule.scan, "scan manager binder, onAllEnd, " + curr);
        if (curr != null) {
          curr.queryTotal(transferred, total);
        }
      } catch (RemoteException e) {
        KLog.error(LogModule.scan, KLog.describeThrowable(e));
        toremoves.add(curr);
      }
    }
    owner.callbacks.removeAll(toremoves);
  }

  @Override
  public void onError(int transferred, int total) {
    if (owner.callbacks == null) {
      KLog.error(LogModule.scan,
          "scan manager binder, scan call back, " + owner.callbacks);
      return;
    }
    List<ScanManagerCallback> toremoves = new ArrayList<>();
    for (Object object : owner.callbacks) {
      final ScanManagerCallback curr = (ScanManagerCallback) object;
      try {
        KLog.debug(LogModule.scan, "scan manager binder, onBegin, " + curr);
        if (curr != null) {
          curr.queryProgress(total, transferred);
        }
      } catch (RemoteException e) {
        KLog.error(LogModule.scan, KLog.describeThrowable(e));
        toremoves.add(curr);
      }
    }
    owner.callbacks.removeAll(toremoves);
  }

  @Override
  public void onCountChanged(int category, int total, int count) {
    if (owner.callbacks == null) {
      KLog.error(LogModule.scan,
          "scan manager binder, scan call back, " + owner.callbacks);
      return;
    }
    KLog.debug(LogModule.scan,
        "ScanManagerBinder scan end :  cat " + category + ", code " + count);
    List<ScanManagerCallback> toremoves = new ArrayList<>();
    for (Object object : owner.callbacks) {
      final ScanManagerCallback curr = (ScanManagerCallback) object;
      try {
        KLog.debug(LogModule.scan, "scan manager binder, onEnd, " + curr);
        if (curr != null) {
          // queryRange receives total first, then category, then count. With category 3, total 10
          // and count 4, the call is queryRange(10, 3, 4).
          curr.queryRange(total, category, count);
        }
      } catch (RemoteException e) {
        KLog.error(LogModule.scan, KLog.describeThrowable(e));
        toremoves.add(curr);
      }
    }
    owner.callbacks.removeAll(toremoves);
  }

  /**
   * Each item is sent as its ScanResult, the wire type of the callbacks. A null list throws
   * NullPointerException, and any element that is not a CloudDataItem throws ClassCastException.
   * Neither is caught by the RemoteException handler in the callers, so delivery stops for the
   * remaining callbacks.
   */
  private List toNames(List items) {
    List names = new ArrayList();
    for (CloudDataItem item : (List<CloudDataItem>) items) {
      names.add(item.toScanResult());
    }
    return names;
  }

  @Override
  public void onPathsAdded(int t, int c, List items) {
    if (owner.callbacks == null) {
      return;
    }
    List<ScanManagerCallback> toremoves = new ArrayList<>();
    for (Object object : owner.callbacks) {
      final ScanManagerCallback curr = (ScanManagerCallback) object;
      try {
        KLog.debug(LogModule.scan, "scan manager binder, onItemAdd, " + curr);
        if (curr != null) {
          // The result list is rebuilt for every callback. With 3 callbacks and 100 items that is
          // 300 getScanResult calls.
          curr.queryItems(t, c, toNames(items));
        }
      } catch (RemoteException e) {
        KLog.error(LogModule.scan, KLog.describeThrowable(e));
        toremoves.add(curr);
      }
    }
    owner.callbacks.removeAll(toremoves);
  }

  @Override
  public void onPathsRemoved(int t, int c, List items) {
    if (owner.callbacks == null) {
      return;
    }
    List toremoves = new ArrayList();
    for (Object object : owner.callbacks) {
      final ScanManagerCallback curr = (ScanManagerCallback) object;
      try {
        KLog.debug(LogModule.scan, "scan manager binder, onItemDeleted, " + curr);
        if (curr != null) {
          // A freshly converted list goes to each callback, so no two callbacks share one list
          // object.
          curr.filterItems(t, c, toNames(items));
        }
      } catch (RemoteException e) {
        KLog.error(LogModule.scan, KLog.describeThrowable(e));
        toremoves.add(curr);
      }
    }
    owner.callbacks.removeAll(toremoves);
  }

  @Override
  public void onPathsUpdated(int t, int c, List items) {
    if (owner.callbacks == null) {
      return;
    }
    List toremoves = new ArrayList();
    for (Object object : owner.callbacks) {
      final ScanManagerCallback curr = (ScanManagerCallback) object;
      try {
        KLog.debug(LogModule.scan, "scan manager binder, onItemUpdated, " + curr);
        if (curr != null) {
          // Updated items go through countItems with the same conversion and failure removal as
          // added and removed items.
          curr.countItems(t, c, toNames(items));
        }
      } catch (RemoteException e) {
        KLog.error(LogModule.scan, KLog.describeThrowable(e));
        toremoves.add(curr);
      }
    }
    owner.callbacks.removeAll(toremoves);
  }
}
