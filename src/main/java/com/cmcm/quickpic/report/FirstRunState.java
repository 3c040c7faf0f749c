package com.cmcm.quickpic.report;

/**
 * Default (0x00) is what AuthEventParams uses when the caller gives no first-run state.
 */
public enum FirstRunState {
  Default(
      (byte) 0x00), FirstTime((byte) 0x01), NotFirstTime((byte) 0x02);

  byte code;

  FirstRunState(byte code) {
    this.code = code;
  }
}
