package com.cmcm.quickpic.report;

/**
 * Maps the event kind to a byte code, click 1 and show 2, which ReportParams copies into the
 * page_type column.
 */
public enum EventKind {
    click((byte)1),
    show((byte)2),
    ;
    byte code;

    EventKind(byte code) {
        this.code = code;
    }
}
