package com.cmcm.quickpic.report;

/**
 * code is the byte written to the report, not ordinal(). Keep existing values unchanged.
 */
public enum ClickType {
  Default((byte) 0),
  ClickOK((byte) 1),
  ClickCancel((byte) 2),
  OperateSuccess((byte) 3),
  OperateFailed((byte) 4),
  ClickRetry((byte) 5),
  ClickCancel2((byte) 6);

  byte code;

  ClickType(byte code) {
    this.code = code;
  }
}
