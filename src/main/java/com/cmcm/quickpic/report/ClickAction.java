package com.cmcm.quickpic.report;

/**
 * The byte code, not the ordinal, is what goes into the action column of PageEventReport.
 */
public enum ClickAction {
    Default((byte)0),

//    点击Register btn
    ClickRegiest((byte)1),

//    点击skip btn
    ClickSkip((byte)2),

//    点击back btn
    ClickBack((byte)3),

//    -------   quit window
    ClickSureAtQuitWindow((byte)4),

    ClickdismissAtQuitWindow((byte)5),

//    点击back btn
    ClickBackAtQuitWindow((byte)6),

//    -------   1000 gb window
    ClickGoodAt1000GbWindow((byte)7),

    ClickKnowAt1000GbWindow((byte)8),

//    点击back btn
    ClickBackAt1000GbWindow((byte)9),

//    快速登录页面
    ClickBackAtQuickLogin((byte)10),

    ClickLoginAtQuickLogin((byte)11),
    /**
     * Codes run 0 to 11 with no gaps; a new entry should take an unused code.
     */
    ;

    ClickAction(byte code) {
        this.code = code;
    }
    byte code;
}
