/*
 * Forwards the death of a linked remote callback's process to the owning ScanManagerBinder's
 * listener, doing nothing when that listener is null.
 */
package com.cmcm.cloud.engine.binder;

import android.os.IBinder;

class CallbackDeathRecipient implements IBinder.DeathRecipient {

  final ScanManagerBinder owner;

  CallbackDeathRecipient(ScanManagerBinder owner) {
    this.owner = owner;
  }

  @Override
  public void binderDied() {
    if (owner.listener != null) {
      owner.listener.onBinderDied();
    }
  }
}
