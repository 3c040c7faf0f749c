/*
 * Gives each window a byte code, 1 to 4, which becomes the page column of PageEventReport.
 */
package com.cmcm.quickpic.report;

public enum WindowType {
    QuickLoginWindow((byte)1),
    NewGuildPage((byte)2),
    Get1000GbWindow((byte)3),
    QuickSureWindow((byte)4),
    ;

    WindowType(byte code) {
        this.code = code;
    }
    byte code;
}
