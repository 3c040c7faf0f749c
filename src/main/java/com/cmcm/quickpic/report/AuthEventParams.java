package com.cmcm.quickpic.report;

public class AuthEventParams {

  public byte eventType;
  public byte page;
  public byte action;
  public byte source;

  /**
   * The shorter constructors fill in the missing click type and first-run state with their Default
   * values, both code 0.
   */
  public AuthEventParams(AuthEventType authEventType, AuthPage authPage) {
    this(authEventType, authPage, ClickType.Default,
        FirstRunState.Default);
  }

  public AuthEventParams(AuthEventType authEventType, AuthPage authPage,
      ClickType clickType) {
    this(authEventType, authPage, clickType, FirstRunState.Default);
  }

  public AuthEventParams(AuthEventType authEventType, AuthPage authPage,
      ClickType clickType, FirstRunState firstRunState) {
    eventType = authEventType.code;
    page = authPage.code;
    action = clickType.code;
    source = firstRunState.code;
  }
}
