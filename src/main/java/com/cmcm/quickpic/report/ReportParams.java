/*
 * Converts four enum choices into their byte codes once, so PageEventReport can write them
 * directly as page_type, page, action and status.
 */
package com.cmcm.quickpic.report;

public class ReportParams {
    public ReportParams(EventKind kind, WindowType windowType, ClickAction clickAction, LoginChannel channel) {
        this.eventKind = kind.code;
        this.window = windowType.code;
        this.click = clickAction.code;
        this.loginChannel = channel.code;
    }

    public byte eventKind;
    public byte window;
    public byte click;
    public byte loginChannel;
}
