package com.cmcm.quickpic.report;

/**
 * Assigns the byte status code of a login channel, 0 to 3, which ReportParams copies into the
 * status column.
 */
public enum LoginChannel {
    Default((byte)0),
    Eamil((byte)1),
    Facebook((byte)2),
    GooglePlus((byte)3)
    ;
    byte code;

    LoginChannel(byte code) {
        this.code = code;
    }
}
