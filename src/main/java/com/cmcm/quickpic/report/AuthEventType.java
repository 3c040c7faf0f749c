package com.cmcm.quickpic.report;

/**
 * Show and Click go into the action_type column. No constant here maps to 0.
 */
public enum AuthEventType {
  Show((byte) 0x01), Click((byte) 0x02);

  byte code;

  AuthEventType(byte code) {
    this.code = code;
  }
}
