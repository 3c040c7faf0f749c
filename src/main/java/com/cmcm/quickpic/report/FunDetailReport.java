package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class FunDetailReport extends BaseReport {
    public static final String NAME = "cmqp_fun_detail";

    private static FunDetailReport instance;

    private FunDetailReport() {
        setTableName(NAME);
    }

    public static FunDetailReport getInstance() {
        if (instance == null) {
            instance = new FunDetailReport();
        }
        return instance;
    }

    @Override
    protected void onReport() {
    }

    @Override
    public void reset() {
        super.reset();
        set("page", (byte) 0);
        set("page_items", "");
        set("page_item_name", "");
        set("click_item", "");
        set("click_item_name", "");
    }

    /**
     * All five columns are set on every call, so no value is carried over from an earlier report.
     * Note that page_item_name is the fourth argument while click_item is the third.
     */
    public void report(byte page, String page_items, String click_item, String page_item_name, String click_item_name) {
        set("page", page);
        set("page_items", page_items);
        set("page_item_name", page_item_name);
        set("click_item", click_item);
        set("click_item_name", click_item_name);
        send();
    }
}
