package com.cmcm.quickpic.report;

/**
 * Codes start at 0x01, so code differs from ordinal() and 0 stays free for the reset default.
 */
public enum AuthPage {
  CantAuthorized44((byte) 0x01),
  NotAuthorizedPage((byte) 0x02),
  AuthorizedGuidePage((byte) 0x03),
  FailedRetryPage((byte) 0x04);

  byte code;

  AuthPage(byte code) {
    this.code = code;
  }
}
